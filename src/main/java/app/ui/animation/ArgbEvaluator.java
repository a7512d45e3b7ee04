/*
 * TypeEvaluator that blends two ARGB colours boxed as Integer, shared through one instance. Each
 * channel is unpacked from its byte to 0..1, interpolated by fraction through ToastHelper.lerp,
 * then repacked into an int.
 */
package app.ui.animation;

import android.animation.TypeEvaluator;

import app.ble.ToastHelper;

public final class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    // Interpolates the colour channels in linear space (gamma 2.2)
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startColor = (Integer) startValue;
        // The & 0xFF after the shift drops sign extension, so an alpha byte above 127 stays
        // positive.
        float startAlpha = (startColor >> 24 & 0xFF) / 255.0f;
        int endColor = (Integer) endValue;
        // Example: a channel of 128 becomes 128/255 ≈ 0.502, and 0.502^2.2 ≈ 0.22 in linear light.
        float startRed = (float) Math.pow((startColor >> 16 & 0xFF) / 255.0f, 2.2);
        float startGreen = (float) Math.pow((startColor >> 8 & 0xFF) / 255.0f, 2.2);
        float startBlue = (float) Math.pow((startColor & 0xFF) / 255.0f, 2.2);
        float endRed = (float) Math.pow((endColor >> 16 & 0xFF) / 255.0f, 2.2);
        float endGreen = (float) Math.pow((endColor >> 8 & 0xFF) / 255.0f, 2.2);
        float endBlue = (float) Math.pow((endColor & 0xFF) / 255.0f, 2.2);
        float alpha = ToastHelper.lerp((endColor >> 24 & 0xFF) / 255.0f, startAlpha, fraction, startAlpha);
        float red = ToastHelper.lerp(endRed, startRed, fraction, startRed);
        float green = ToastHelper.lerp(endGreen, startGreen, fraction, startGreen);
        float blue = ToastHelper.lerp(endBlue, startBlue, fraction, startBlue);
        // 0.4545… is 1/2.2, undoing the gamma step, so 0.22 maps back to about 128.
        float redOut = (float) Math.pow(red, 0.45454545454545453) * 255.0f;
        float greenOut = (float) Math.pow(green, 0.45454545454545453) * 255.0f;
        float blueOut = (float) Math.pow(blue, 0.45454545454545453) * 255.0f;
        int alphaBits = Math.round(alpha * 255.0f) << 24;
        // The four channels occupy separate bytes, so OR-ing them in any order builds the same
        // 0xAARRGGBB value.
        int argb = Math.round(redOut) << 16 | alphaBits | Math.round(greenOut) << 8;
        return Math.round(blueOut) | argb;
    }
}
