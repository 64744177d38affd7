/*
 * Logs social share events from the umeng SnsPostListener callbacks. It logs when a share starts
 * and logs the result code and platform when the share completes.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.util.Logger;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享结果监听器
 * 
 */
final class ShareResultListener implements SocializeListeners.SnsPostListener {
	@Override
	public void onStart() {
		Logger.info("开始分享");
	}

	@Override
	public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity entity) {
		Logger.info("完成分享" + eCode + share_media);
		if (eCode == 200) {
			if (share_media == SHARE_MEDIA.SINA) {
				return;
			} else if (share_media == SHARE_MEDIA.WEIXIN) {
				return;
			} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				return;
			} else if (share_media == SHARE_MEDIA.SMS) {
				return;
			}
		}
	}
}
