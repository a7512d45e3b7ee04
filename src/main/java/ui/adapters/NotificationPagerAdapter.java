/*
 * ViewPager adapter that builds one TextView page per Notification and fills it with the
 * notification's text parsed as HTML. Each page is added to the container when it is created and
 * removed when the pager destroys it.
 */
package ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.als.logistic.R;

import java.util.List;

import model.Notification;

/** One page per notification in the notification dialog, its text shown as HTML. */
public final class NotificationPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<Notification> notifications;

    public NotificationPagerAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.item_notification_page, container, false);
        page.setText(Html.fromHtml(notifications.get(position).text));
        // The adapter has to attach the page itself, and destroyItem later removes this same view.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
