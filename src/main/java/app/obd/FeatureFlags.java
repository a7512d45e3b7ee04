/*
 * Seven independent boolean account-role flags, each false until a caller sets it.
 */
package app.obd;

public final class FeatureFlags {
    public boolean isAdmin;
    public boolean isStaff;
    public boolean isOwner;
    public boolean isPremium;
    public boolean isGuest;
    public boolean isTrial;
    public boolean isBanned;
}
