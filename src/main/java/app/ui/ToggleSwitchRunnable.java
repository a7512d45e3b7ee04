/*
 * Flips the driver log fragment's toggle switch to the opposite state, which also fires any check
 * listener attached to it.
 */
package app.ui;

public class ToggleSwitchRunnable implements Runnable {


    @Override
    public void run() {
        if (owner.toggleSwitch.isChecked()) {
            owner.toggleSwitch.setChecked(false);
        } else {
            owner.toggleSwitch.setChecked(true);
        }
    }

    public ToggleSwitchRunnable(DriverLogFragment2 owner) {
        this.owner = owner;
    }

    private DriverLogFragment2 owner;
}
