// Stand-in for the app's shrunk name of the support library's NotificationCompat; only the members
// that the settings screen and the boot receiver call, handed on to support-v4's real builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class ai {

	public static class d {
		private final NotificationCompat.Builder builder;

		public d(Context context) {
			builder = new NotificationCompat.Builder(context);
		}

		public d a(int smallIcon) {
			builder.setSmallIcon(smallIcon);
			return this;
		}

		public d a(boolean ongoing) {
			builder.setOngoing(ongoing);
			return this;
		}

		public d b(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public d a(Bitmap largeIcon) {
			builder.setLargeIcon(largeIcon);
			return this;
		}

		public d a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public d b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public d a(PendingIntent contentIntent) {
			builder.setContentIntent(contentIntent);
			return this;
		}

		public Notification a() {
			return builder.getNotification();
		}
	}
}
