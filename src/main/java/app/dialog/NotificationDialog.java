/*
 * Shows notifications as swipeable ViewPager pages with a row of dot indicators and an OK button
 * that dismisses the dialog. onCreate attaches the adapter, redraws the dots on each page change,
 * and picks a pager height in fixed dp steps from the longest notification text and whether the
 * device counts as a tablet. setPagerHeight applies that height only after the first layout pass,
 * through a listener that removes itself.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.config.AppUtils;
import app.sync.ValidationHelper;

import com.als.logistic.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapters.NotificationPagerAdapter;

import model.Notification;

public final class NotificationDialog extends Dialog {
    /**
     * Must be non-null, with non-null text on each item, since onCreate reads its size and every
     * text length.
     */
    public List<Notification> notifications;
    public TextView[] dots;
    public ViewPager pager;
    public LinearLayout dotsLayout;
    public ValidationHelper geoUtils;

    public NotificationDialog(FragmentActivity context, ArrayList<Notification> notifications) {
        super(context);
        this.notifications = notifications;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.popup_notification);
        pager = findViewById(R.id.viewpager);
        dotsLayout = findViewById(R.id.layout_dot);
        geoUtils=new ValidationHelper();
        NotificationPagerAdapter adapter = new NotificationPagerAdapter(getContext(), notifications);
        pager.setAdapter(adapter);
        // ViewPager takes this margin in pixels, not dp.
        pager.setPageMargin(20);
        // Draws the first page's dots up front, since no page change fires for the starting page.
        updateDots(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // An empty list dismisses at once, but the rest of onCreate still runs and sizes the pager
        // at the smallest step.
        if (notifications.isEmpty()){
            this.dismiss();
        }else{
            if (notifications.size()==1){
                dotsLayout.setVisibility(View.GONE);
            }
        }
        // Longest text length in characters across all notifications, 0 for an empty list.
        int max=0;
        for (int j = 0; j < notifications.size(); j++) {
            int textLength=notifications.get(j).text.length();
            if (textLength>max){
                max=textLength;
            }
        }

        // Steps are up to 70, 71 to 160, and above 160 characters; a longest text of 100 gives 130
        // dp on a phone or 170 dp on a tablet.
        if (max<=70){
            if (AppUtils.isTablet(getContext())){
                setPagerHeight(geoUtils.dpToPx(getContext(), 120));
            }else {
                setPagerHeight(geoUtils.dpToPx(getContext(), 80));
            }
        }else if (max<=160){
            if (AppUtils.isTablet(getContext())){
                setPagerHeight(geoUtils.dpToPx(getContext(), 170));
            }else {
                setPagerHeight(geoUtils.dpToPx(getContext(), 130));
            }
        }
        else {
            if (AppUtils.isTablet(getContext())){
                setPagerHeight(geoUtils.dpToPx(getContext(), 210));
            }else {
                setPagerHeight(geoUtils.dpToPx(getContext(), 170));
            }
        }


        TextView okBtn = findViewById(R.id.notificationOkBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public final void updateDots(int currentPosition) {

        // Every call rebuilds all dot views, so only the current one is colored and the rest keep
        // the default text color.
        dots = new TextView[notifications.size()];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText((Html.fromHtml("&#9673;")));
            dotsLayout.addView(dots[i]);
        }

        // Guards an out-of-range position; with no notifications nothing is colored.
        if (currentPosition < dots.length) {
            dots[currentPosition].setTextColor(getContext().getResources().getColor(R.color.color_eld_theme));
        }
    }

    public final void setPagerHeight(final int height) {


        pager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // gets called after layout has been done but before display,
                        // so the pager's width is known when its height is set

                        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Keeps the laid-out width and replaces only the height.
                        lp.width=pager.getWidth();
                        lp.height=height;
                        pager.setLayoutParams(lp);

                        // Removes itself so the height is set once; setLayoutParams triggers
                        // another layout that would otherwise call this again.
                        pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                });
    }
}
