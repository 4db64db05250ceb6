package fr.seltador.netcomob;

public final class R {
}
