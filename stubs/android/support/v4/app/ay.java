// Stand-in for the app's shrunk name of the support library's TaskStackBuilder; only the members
// that the settings screen and the boot receiver call, handed on to support-v4's real one.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ay {
	private final TaskStackBuilder builder;

	private ay(TaskStackBuilder builder) {
		this.builder = builder;
	}

	public static ay a(Context context) {
		return new ay(TaskStackBuilder.from(context));
	}

	public ay a(Class<?> activity) {
		builder.addParentStack(activity);
		return this;
	}

	public ay a(Intent next) {
		builder.addNextIntent(next);
		return this;
	}

	public PendingIntent a(int requestCode, int flags) {
		return builder.getPendingIntent(requestCode, flags);
	}
}
