/*
 * Abstract lookup of display names for an account within the team given by teamId.
 */
package com.ralbevex.out.chat;

public abstract class ITeamDataProvider {
    public abstract String getTeamMemberDisplayName(String teamId, String account);

    public abstract String getDisplayNameWithoutMe(String teamId, String account);
}
