package n3;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Stand-in for a Play-services measurement internal (a content-provider backed flag loader,
 * R8-renamed, not served): the resolver a, the provider's uri b, and the columns h it reads (key,
 * value).
 */
public final class u1_2 {
    public static final String[] h = {"key", "value"};
    public final ContentResolver a;
    public final Uri b;

    public u1_2(ContentResolver resolver, Uri uri) {
        this.a = resolver;
        this.b = uri;
    }
}
