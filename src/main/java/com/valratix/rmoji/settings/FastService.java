/*
 * Runs in the background and floats a draggable icon over the screen while a supported chat app is
 * in the foreground, opening the main activity when the icon is tapped. onStartCommand restarts a
 * polling runnable that checks the top task every 500 ms, records the matching ChatApp in
 * foregroundApp and adds or removes the overlay. The positioned flag keeps addView and removeView
 * paired. DragTouchListener moves the overlay's window position and on release stores it per chat
 * app, so each app keeps its own icon spot. updateService starts or stops the service according to
 * the stored setting.
 */
package com.valratix.rmoji.settings;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.valratix.rmoji.MainActivity;
import com.valratix.rmoji.R;
import com.valratix.rmoji.settings.ChatApps.ChatApp;

import java.lang.reflect.Field;
import java.util.List;

public class FastService extends Service {
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private ImageView iconView;
    private Handler handler;
    private ActivityManager activityManager;
    /**
     * Pixels of movement allowed between press and release for the gesture to still count as a
     * tap.
     */
    private int touchSlop = 10;
    /**
     * True while iconView is attached to the window manager, which guards against adding it twice
     * or removing it when it is absent.
     */
    private boolean positioned = false;
    private int iconNormal = R.drawable.ic_launcher;
    private int iconPressed = R.drawable.ic_launcher;
    /**
     * Placeholder sizes until initViews reads the real dimensions, and addIconView truncates them
     * to whole pixels.
     */
    private float iconWidth = 100f;
    private float iconHeight = 100f;
    /**
     * Set only when isSupportedAppOnTop finds a match and never cleared there, so it keeps the
     * last matched app.
     */
    private ChatApp foregroundApp;

    // Shows the floating icon only while a supported chat app is in the foreground
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSupportedAppOnTop()) {
                showIcon();
            } else {
                hideIcon();
            }
            // Reposts itself, so polling continues until restartPolling or onDestroy removes the
            // callbacks.
            handler.postDelayed(pollRunnable, 500);
        }
    };

    /**
     * Call after changing the window setting. Starting an already running service only delivers
     * another onStartCommand, which restarts polling.
     */
    public static void updateService(Context context) {
        if(SettingsPrefs.isWindowShown(context)) {
            context.startService(new Intent(context, FastService.class));
        } else {
            context.stopService(new Intent(context, FastService.class));
        }
    }

    private void addIconView(Point iconPos) {
        // Created once and reused, so the drag listener and later re-adds share the same params
        // and position.
        if (layoutParams == null) {
            layoutParams = new LayoutParams((int)iconWidth, (int)iconHeight,
                    iconPos.x, iconPos.y,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    , PixelFormat.TRANSLUCENT);
        }
        layoutParams.x = iconPos.x;
        layoutParams.y = iconPos.y;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowManager.addView(iconView, layoutParams);
    }

    private void showIcon() {
        if (!positioned) {
            // Starts from the global position and prefers the per-app one when an app is known;
            // both default to (100, 100) when nothing is saved.
            Point iconPos = SettingsPrefs.getIconPosition(this);
            if (foregroundApp != null) {
                iconPos = SettingsPrefs.getAppIconPosition(this, foregroundApp.packageName);
            }
            addIconView(iconPos);
            // The position is applied only when the icon is added, so later polls leave a visible
            // icon where the user dragged it.
            positioned = true;
        }
    }

    private void hideIcon() {
        if (positioned) {
            positioned = false;
            if (windowManager != null) {
                try {
                    // removeView throws if the view is not attached; the exception is ignored
                    // because the flag is already cleared.
                    windowManager.removeView(iconView);
                } catch (Exception ex) {
                }
            }
        }
    }

    private void initViews() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        handler = new Handler();
        iconView = new ImageView(this);
        // getDimension returns a pixel value for the current screen density as a float.
        iconWidth = getResources().getDimension(R.dimen.pop_icon_width);
        iconHeight = getResources().getDimension(R.dimen.pop_icon_height);
        iconView.setImageResource(iconNormal);
        iconView.setOnTouchListener(new DragTouchListener());
    }

    class DragTouchListener implements View.OnTouchListener {
        private float downRawX;
        private float downRawY;
        private float downX;
        private float downY;
        private float rawX;
        private float rawY;
        private boolean dragging = false;
        private int statusBarHeight;

        // Reads the status bar height from the internal framework resources via reflection
        private int getStatusBarHeight() {
            // Cached after the first successful lookup. If reflection fails, the value stays 0 and
            // the lookup is retried on the next call, and positions are then computed as if there
            // were no status bar.
            if (statusBarHeight == 0) {
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    statusBarHeight = getResources().getDimensionPixelSize((Integer) field.get(obj));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return statusBarHeight;
        }

        public DragTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Records the finger's offset inside the icon (getX/getY) and its screen point,
                // with the raw Y shifted below the status bar into the window's coordinate space.
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    downX = event.getX();
                    downY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY() - getStatusBarHeight();
                    rawX = event.getRawX();
                    rawY = event.getRawY() - getStatusBarHeight();
                    iconView.setImageResource(iconPressed);
                    break;
                case MotionEvent.ACTION_UP:
                    dragging = false;
                    iconView.setImageResource(iconNormal);
                    // The position is saved for the current chat app, or as the global position
                    // when no app has been matched yet.
                    if(foregroundApp != null) {
                        SettingsPrefs.saveAppIconPosition(FastService.this, foregroundApp.packageName, layoutParams.x, layoutParams.y);
                    } else {
                        SettingsPrefs.saveIconPosition(FastService.this, layoutParams.x, layoutParams.y);
                    }
                    // A release close to the press point counts as a tap
                    if (Math.abs(downRawX - rawX) <= touchSlop && Math.abs(downRawY - rawY) <= touchSlop) {
                        // Example with a slop of 10: a press and release with no MOVE leaves
                        // rawX/rawY at the press point, a difference of 0, so the activity opens;
                        // a drag ending 15 px away does not open it.
                        openMainActivity();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = event.getRawX();
                    rawY = event.getRawY() - getStatusBarHeight();
                    // Example: a press at raw (300, 500) with a 50 px status bar and an offset of
                    // (20, 30) inside the icon, followed by a move to raw (400, 650), gives rawY =
                    // 600 and moves the window to x = 380, y = 570, keeping the same point of the
                    // icon under the finger.
                    layoutParams.x = (int) (rawX - downX);
                    layoutParams.y = (int) (rawY - downY);
                    windowManager.updateViewLayout(iconView, layoutParams);
                    break;
                default:
                    break;
            }
            // Every touch event is consumed, so the whole gesture stays with the icon.
            return true;
        }

    }

    /**
     * The first poll runs 1000 ms after each start command. Pending callbacks are removed first so
     * that repeated starts do not run parallel polling loops.
     */
    private void restartPolling() {
        if (SettingsPrefs.isWindowShown(this)) {
            if (handler != null) {
                handler.removeCallbacks(pollRunnable);
                handler.postDelayed(pollRunnable, 1000);
            }
        } else {
            if (handler != null) {
                handler.removeCallbacks(pollRunnable);
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK together with NEW_TASK replaces any existing task of the activity, so a tap
        // opens a fresh main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    public boolean isSupportedAppOnTop() {
        if (activityManager == null) {
            return false;
        } else {
            // Asks for only the single most recent task and inspects its top activity.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (taskInfo.isEmpty()) {
                return false;
            }
            ComponentName currentTask = taskInfo.get(0).topActivity;
            String currentPackage = currentTask.getPackageName();
            if (currentPackage == null || "".equals(currentPackage)) {
                return false;
            }
            String currentActivity = currentTask.getClassName();
            if (currentActivity == null || "".equals(currentActivity)) {
                return false;
            } else {
                // The activity name is only checked for being non-empty; the match is made on the
                // package alone.
                ChatApp foundApp = ChatApps.ChatApp.findByPackage(currentPackage);
                if (foundApp == null) {
                    return false;
                } else {
                    foregroundApp = foundApp;
                    return true;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The views, managers and handler must exist before onStartCommand runs restartPolling.
        initViews();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollRunnable);
        hideIcon();
        // Nulled so that a later restartPolling on this instance posts nothing.
        handler = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        restartPolling();
        return super.onStartCommand(intent, flags, startId);
    }

}
