/*
 * Turns seek bar moves into single steps of the music stream volume, comparing each progress value
 * with the last one kept in the owner's one-element array.
 */
package app.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DutyStatusFragment owner;

    public VolumeSeekListener(DutyStatusFragment dashboardFragment) {
        this.owner = dashboardFragment;
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // A rise in progress raises the volume one step, and equal or lower progress lowers it one
        // step; for example, a jump from 5 to 3 gives one lower step, not two.
        if (owner.lastProgress[0] < progress) {
            owner.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
        } else {
            owner.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
        }
        // At 0 the stream is also muted, and at maxVolume it gets one more raise step on top of
        // the step above.
        if (progress == 0) {
            owner.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_PLAY_SOUND);
        } else if (progress == owner.maxVolume) {
            owner.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
        }


        // The value is saved last, so the next change is compared against it.
        owner.lastProgress[0] = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
