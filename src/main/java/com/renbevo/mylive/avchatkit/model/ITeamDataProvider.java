package com.renbevo.mylive.avchatkit.model;

/**
 * Gives the call kit the names it shows in team calls.
 */
public interface ITeamDataProvider {
    String getDisplayNameWithoutMe(String teamId, String account);

    String getTeamMemberDisplayName(String teamId, String account);
}
