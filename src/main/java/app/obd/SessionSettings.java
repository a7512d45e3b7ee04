package app.obd;

/**
 * Plain data holder; the three text fields start empty rather than null, so getTitle never returns
 * null unless title is reassigned.
 */
public final class SessionSettings {
    public double threshold;
    public double spread;
    public double decay;
    public double tilt;
    public double smoothing;
    public double gain;
    public double bias;
    public double inertia;
    public double friction;
    public double elasticity;
    public double damping;
    public double mass;
    public double scale;
    public double rotation;
    public double opacity;
    public double radius;
    public int layer;
    public String title = "";
    public String subtitle = "";
    public String caption = "";
    public double width;
    public double height;
    public double depth;
    /**
     * Off by default; read it through isEnabled.
     */
    public boolean enabled = false;
    public double offsetX;
    public double offsetY;
    public double offsetZ;
    public boolean isSelected;
    public boolean isVisible;
    public boolean isHidden;
    public boolean isLocked;
    /**
     * Both bounds start at zero, so the range is empty until set.
     */
    public double minimum = 0.0;
    public double maximum = 0.0;

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
