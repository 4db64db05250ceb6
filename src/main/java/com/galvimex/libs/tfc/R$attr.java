package com.galvimex.libs.tfc;

public final class R$attr
{
}
