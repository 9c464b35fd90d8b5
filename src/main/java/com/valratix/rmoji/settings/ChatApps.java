/*
 * Holds a fixed table of supported chat apps, each entry pairing a package name with one or more
 * activity class names and two x/y offset points. findByPackage scans the entries in declaration
 * order and returns the first whose package name equals the given one, or null when none match.
 * The floating-icon service uses that lookup to decide whether the app on top of the task stack is
 * supported and to key its saved icon position.
 */
package com.valratix.rmoji.settings;

import android.graphics.Point;

public class ChatApps {
	/**
	 * Each constant's data goes through the constructor into public fields, and lookup compares
	 * only packageName.
	 */
	public enum ChatApp {
		FACEBOOK_MESSENGER(
				"com.facebook.orca",
				new String[] { "com.facebook.orca.creation.CreateThreadActivity",
						"com.facebook.messenger.neue.MainActivity",
						"com.facebook.orca.threadlist.FrameworkBasedThreadListActivity",
						"com.facebook.orca.threadview.ThreadViewActivity" },
				new Point(138, 4),
				new Point(138, -1)
		),
		WECHAT(
				"com.tencent.mm",
				new String[] { "com.tencent.mm.ui.LauncherUI",
						"com.tencent.mm.ui.chatting.ChattingUI" },
				new Point(80, 5),
				new Point(80,5)
		),
		LINE(
				"jp.naver.line.android",
				new String[] { "jp.naver.line.android.activity.chathistory.ChatHistoryActivity" },
				new Point(60,0),
				new Point(60,0)
		),
		WHATSAPP(
				"com.whatsapp",
				new String[] { "com.whatsapp.Conversation" },
				new Point(30,5),
				new Point(30,0)
		),
		VIBER(
				"com.viber.voip",
				new String[] { "com.viber.voip.messages.ui.ConversationActivity" },
				new Point(170,3),
				new Point(170,-1)
		),
		HANGOUTS(
				"com.google.android.talk",
				new String[] { "com.google.android.apps.babel.phone.BabelHomeActivity",
						"com.google.android.talk.SigningInActivity" },
				new Point(110,4),
				new Point(110,-1)
		),
		KAKAO(
				"com.kakao.talk",
				new String[] { "com.kakao.talk.activity.chat.ChatRoomActivity" },
				new Point(35,2),
				new Point(35,2)
		),
		SKYPE(
				"com.skype.raider",
				new String[] { "com.skype.android.app.chat.ChatActivity" },
				new Point(40,3),
				new Point(240,-3)
		),
		KIK(
				"kik.android",
				new String[] { "kik.android.chat.fragment.KikFragmentActivity" },
				new Point(120,4),new Point(120,4)
		),
		GOSMS(
				"com.jb.gosms",
				new String[] { "com.jb.gosms.ui.ComposeMessageActivity" },
				new Point(90,5),new Point(90,5)
		),
		IMO(
				"com.imo.android.imoim",
				new String[] { "com.imo.android.imoim.activities.Home" },
				new Point(140,8),new Point(140,8)
		),
		MESSANGER(
				"com.android.mms",
				new String[] { "com.android.mms.ui.ComposeMessageActivity" },
				new Point(170,4),new Point(170,-1)
		),
		CUBIE(
				"com.liquable.nemo",
				new String[] { "com.liquable.nemo.chat.ChattingActivity" },
				new Point(45,6),new Point(45,6)
		),
		CHOMP_SMS(
				"com.p1.chompsms",
				new String[] { "com.p1.chompsms.activities.Conversation" },
				new Point(35,2),new Point(35,2)
		),
		BBM(
				"com.bbm",
				new String[] { "com.bbm.ui.activities.GroupConversationActivity",
						"com.bbm.ui.activities.ConversationActivity"
				},
				new Point(10,2),
				new Point(10,2)
		),
		TEXT_PLUS(
				"com.gogii.textplus",
				new String[] { "com.gogii.textplus.view.compose.ComposeActivity",
						"com.gogii.textplus.view.convo.ConvoPostsActivity" },
				new Point(35,2),
				new Point(35,-2)
		),
		TEXT_PLUS_ROW(
				"com.gogii.textplusrow",
				new String[] { "com.gogii.textplusrow.view.compose.ComposeActivity",
						"com.gogii.textplusrow.view.convo.ConvoPostsActivity" },
				new Point(35,2),
				new Point(35,2)
		),
		TELEGRAM(
				"org.telegram.messenger",
				new String[] { "org.telegram.ui.LaunchActivity"},
				new Point(93,2),
				new Point(92,0)
		);

		ChatApp pool[] = new ChatApp[18];
		public String packageName;
		/**
		 * Fully qualified activity class names that belong to the entry's package, one or more per
		 * entry.
		 */
		public String[] activityNames;
		/**
		 * Two points per entry: for many entries they are equal, for some only y differs, and in a
		 * few both coordinates differ.
		 */
		public Point defaultOffset;
		public Point alternateOffset;

		ChatApp(String packageName, String[] activityNames,
				Point defaultOffset, Point alternateOffset) {
			this.packageName = packageName;
			this.activityNames = activityNames;
			this.defaultOffset = defaultOffset;
			this.alternateOffset = alternateOffset;
		}

		/**
		 * Linear scan over values(). equals is called on the entry's own name, so a null argument
		 * matches nothing and returns null, as does any package not in the table.
		 */
		public static ChatApp findByPackage(String packageName) {
            for (ChatApp app : values()) {
                if (app.packageName.equals(packageName)) {
                    return app;
                }
            }
            return null;
        }
	}
}
