/*
 * Lists the competitions the app distinguishes; other code stores a constant's ordinal in intent
 * extras, so reordering or inserting constants changes what stored ordinals mean.
 */
package com.galvimex.andrtlv2.twitter;

public enum CompetitionType {
    ALL,
    COUPE_FRANCE,
    COUPE_LIGUE,
    ETRANGER,
    EUROPA_LEAGUE,
    FRANCE_AMICAUX,
    @Deprecated FRANCE_QUALIFS,
    L1_FRANCE,
    EQUIPE_FRANCE,
    L2_FRANCE,
    CHAMPIONS_LEAGUE,
    ENGLAND,
    ITALY,
    SPAIN,
    GERMANY,
    COUPE_AFRIQUE_NATIONS,
    WORLD_CUP,
    PLUS_PARTAGES,
    WORLD_AMICAUX,
    WORLD_QUALIFS,
    AFRICA_QUALIFS
}
