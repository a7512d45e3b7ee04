/*
 * Base ItemTouchHelper callback that paints a colored strip and a delete icon behind a row while
 * it is swiped left. Subclasses still supply the movement flags and the move and swipe handling.
 * The color, the icon and the icon's intrinsic size are loaded once in the constructor and reused
 * on every frame.
 */
package app.sync;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.als.logistic.R;

public abstract class SwipeDeleteCallback extends ItemTouchHelper.Callback {

    public ColorDrawable background ;
    public int backgroundColor ;
    public Paint clearPaint ;
    public Context context ;
    public Drawable deleteIcon ;
    public int iconHeight ;
    public int iconWidth ;

    public SwipeDeleteCallback(androidx.fragment.app.FragmentActivity activity) {
        this.context = activity ;
        this.background = new ColorDrawable();
        this.backgroundColor = this.context.getResources().getColor(R.color.colorVoilation);
        this.clearPaint = new Paint();
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.deleteIcon = ContextCompat.getDrawable(this.context, R.drawable.ic_delete);
        this.iconWidth = this.deleteIcon.getIntrinsicWidth();
        this.iconHeight = this.deleteIcon.getIntrinsicHeight() ;
    }


    @Override
    public final void onChildDraw(Canvas c, RecyclerView r, RecyclerView.ViewHolder holder, float f, float f1, int actionState, boolean b) {
        super.onChildDraw(c, r, holder, f, f1, actionState, b);
        View itemView = holder.itemView;
        int h = itemView.getHeight();
        // When the row is at rest and not being dragged, nothing is painted behind it and the row
        // is drawn as usual.
        if ((f == 0.0f)&& !b) {
            float right = ((float) itemView.getRight()) + f;
            float top = (float) itemView.getTop();
            float right2 = (float) itemView.getRight();
            float bottom = (float) itemView.getBottom();
            c.drawRect(right, top, right2, bottom, this.clearPaint);
            super.onChildDraw(c, r, holder, f, f1, actionState, b);
    		return ;
    	}
        this.background.setColor(this.backgroundColor);
        // Bounds run from right+dX to right, so a leftward swipe with negative dX fills the
        // exposed gap; e.g. right 1080 and dX -300 cover x 780 to 1080.
        this.background.setBounds(itemView.getRight() + ((int) f), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        this.background.draw(c);
        // The icon is centered vertically and inset from the right edge by the same margin; e.g.
        // row height 120 and a 48x48 icon give a margin of 36, so the icon spans x right-84 to
        // right-36 and y top+36 to top+84.
        int top2 = itemView.getTop() + ((h - this.iconHeight) / 2);
        this.deleteIcon.setBounds(itemView.getRight() - (((h - this.iconHeight) / 2) + this.iconWidth), top2, itemView.getRight() - ((h - this.iconHeight) / 2), top2 + this.iconHeight);
        this.deleteIcon.draw(c);
        super.onChildDraw(c, r, holder, f, f1, actionState, b);
    }
}
