package com.galvimex.libs.tfc;

public final class R$string
{
        public static int hello = 2130837504;

        public static int tfcsess_no_connection = 2130837505;
}
