/*
 * Float property named childrenAlpha that fades a ViewGroup's direct children together, usable by
 * property animators. set stores the value in a view tag and copies it into each current child's
 * alpha; get reads the tag back, returning 1 (fully opaque) when none was stored.
 */
package app.ui.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.als.logistic.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty childrenAlpha = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object object) {
        if ((object = (Float)((ViewGroup)object).getTag(R.id.mtrl_internal_children_alpha_tag)) == null) {
            object = Float.valueOf(1.0f);
        }
        return object;
    }

    @Override
    public final void set(Object object, Object object2) {
        ViewGroup group = (ViewGroup)object;
        float alpha = (Float)object2;
        group.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        int childCount = group.getChildCount();
        // Only children present now are updated; ones added later keep their own alpha.
        for (int i = 0; i < childCount; ++i) {
            group.getChildAt(i).setAlpha(alpha);
        }
    }
}
