/*
 * Runs push-message downloads on the IntentService worker thread and reports their progress and
 * outcome through system notifications. onHandleIntent reads the serialized PushMessage from the
 * intent and checks external storage. It then adds the message to a static queue, shared by all
 * instances and drained by processQueue, and hands it to DownloadTask with a DownloadCallback.
 * updateProgress reuses one Notification and, when onCreate resolved the custom layout, one
 * RemoteViews. The static helpers take the service as an argument: onDownloadFinished opens HTML
 * messages or notifies and installs APK and file messages, and showDownloadResult posts a status
 * notice, optionally with a retry intent that restarts this service.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.Resources;
import cn.jpush.android.api.PushHelper;
import cn.jpush.android.data.AppInfoRecorder;
import cn.jpush.android.data.ConditionChecker;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.PushMessageExt;
import cn.jpush.android.util.ActionUtil;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService
{
    static final String[] strings;
    /**
     * Pending messages shared across service instances; onHandleIntent adds each message only
     * once, by PushMessage equality.
     */
    public static ConcurrentLinkedQueue<PushMessage> queue;
    /**
     * Static, so a single Bundle created in the first onCreate is passed to every DownloadTask.
     */
    private static Bundle extras;
    NotificationManager notificationManager;
    PushMessage downloadData;
    Handler handler = new DownloadHandler(this);
    /**
     * Created on the first progress update and reused afterwards, so later updates change one
     * ongoing notification instead of building new ones.
     */
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * Resource ids for the custom progress layout; 0 means not resolved, and onCreate's lookup can
     * leave layoutId null when the layout name is missing.
     */
    private Integer titleViewId = 0;
    private Integer progressBarId = 0;
    private Integer iconViewId = 0;
    private Integer percentViewId = 0;
    private Integer layoutId = 0;
    private DownloadNotifier notifier;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            strings[index] = decode(encoded[index]);
        queue = new ConcurrentLinkedQueue<PushMessage>();
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 38;
                break;
            case 1:
                key = 63;
                break;
            case 2:
                key = 68;
                break;
            case 3:
                key = 48;
                break;
            default:
                key = 79;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public DownloadService()
    {
        // Name given to the IntentService worker thread.
        super(strings[4]);
    }

    public static void processQueue(Context context)
    {
        int size = queue.size();
        (new StringBuilder(strings[13])).append(size).toString();
        Logger.debug();
        ArrayList arrayList = new ArrayList();
        // Polls until the queue is empty. Messages that cannot resume are held in a local list and
        // offered back only after the loop, because offering them inside it would make poll return
        // them again and the loop would never end.
        do
        {
            PushMessage pushMessage = queue.poll();
            if(pushMessage == null)
                break;
            if(pushMessage.shouldResume)
            {
                (new StringBuilder(strings[12])).append(pushMessage.messageId).toString();
                Logger.debug();
                // A resumable message leaves the queue for good and is handed to ServiceInterface.
                ServiceInterface.processMessage(context, pushMessage);
            } else
            {
                Logger.verbose();
                arrayList.add(pushMessage);
            }
        } while(true);
        for(PushMessage pushMessage1 : (ArrayList<PushMessage>)arrayList)
            queue.offer(pushMessage1);
    }

    final void updateProgress(PushMessage pushmessage, int notificationId, long downloaded, long total)
    {
        if(notification == null)
        {
            // Flag 2 is FLAG_ONGOING_EVENT and default 4 is DEFAULT_LIGHTS; the 0x8000000 passed
            // to PendingIntent is FLAG_UPDATE_CURRENT.
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.when = System.currentTimeMillis();
            notification.flags = 2;
            notification.defaults = 4;
            Intent intent = new Intent();
            PendingIntent pendingintent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, 0x8000000);
            notification.contentIntent = pendingintent;
        }
        String title = pushmessage.title;
        String text = strings[8];
        // Percent is computed before the total check. 512 of 2048 bytes gives 0.25 * 100 = 25.
        // With a total of 0, as in onHandleIntent's first call, 0f/0f is NaN, which casts to 0,
        // and the text gets no percent suffix.
        int percent = (int)(((float)downloaded / (float)total) * 100F);
        if(total > 0L)
            text = (new StringBuilder(String.valueOf(text))).append(percent).append("").toString();
        // The custom layout is used only when onCreate resolved it to a positive id; a null or 0
        // id falls back to the standard setLatestEventInfo layout.
        if(layoutId != null && layoutId.intValue() > 0)
        {
            if(remoteViews == null)
            {
                // Title and icon are set once, when the views are first built; later updates
                // change only the percent text and the progress bar.
                remoteViews = new RemoteViews(getPackageName(), layoutId.intValue());
                remoteViews.setTextViewText(titleViewId.intValue(), title);
                remoteViews.setImageViewResource(iconViewId.intValue(), Resources.downloadIcon);
            }
            remoteViews.setTextViewText(percentViewId.intValue(), (new StringBuilder(String.valueOf(percent))).append("").toString());
            remoteViews.setProgressBar(progressBarId.intValue(), 100, percent, false);
            notification.contentView = remoteViews;
        } else
        {
            Intent intent1 = new Intent();
            PendingIntent pendingintent1 = PendingIntent.getActivity(getApplicationContext(), notificationId, intent1, 0x8000000);
            notification.setLatestEventInfo(this, title, text, pendingintent1);
        }
        notificationManager.notify(notificationId, notification);
    }

    final void showNotification(PushMessage pushmessage, boolean satisfied)
    {
        boolean silent = pushmessage.isSilent();
        boolean viaReceiver;
        Intent intent;
        // An APK whose required-app condition is unmet is routed through PushReceiver with the
        // message attached, and its actionType depends on whether the message is silent; every
        // other case uses the intent that ActionUtil builds.
        if(pushmessage.isApkMessage() && !satisfied)
        {
            viaReceiver = true;
            intent = new Intent();
            intent.putExtra(strings[2], pushmessage);
            intent.setClass(getApplicationContext(), PushReceiver.class);
            intent.setAction(strings[1]);
            if(pushmessage.isSilent())
                pushmessage.actionType = strings[0];
            else
                pushmessage.actionType = strings[3];
        } else
        {
            intent = ActionUtil.buildIntent(getApplicationContext(), pushmessage, false);
            viaReceiver = false;
        }
        // The second argument here is 0, while onHandleIntent passes 1 for the progress
        // notification.
        int notificationId = PushHelper.getNotificationId(pushmessage, 0);
        Notification notification1 = PushHelper.buildNotification(getApplicationContext(), notificationId, intent, pushmessage, silent, viaReceiver);
        if(notification1 != null)
            notificationManager.notify(notificationId, notification1);
        else
            Logger.error();
    }

    static void showDownloadResult(DownloadService service, int notificationId, PushMessage pushMessage, int result)
    {
        // Nothing is shown for result 0, for HTML messages, or for any result other than 1, 2 or
        // 3. Result 1 uses flag 2 (ongoing); the others use flag 4 (FLAG_INSISTENT).
        if(result != 0 && !pushMessage.isHtmlMessage())
        {
            int flags = 4;
            String text;
            if(2 == result)
            {
                text = strings[7];
            } else
            if(3 == result)
            {
                text = strings[6];
            } else
            {
                if(1 != result)
                    return;
                text = strings[5];
                flags = 2;
            }
            String title = pushMessage.title;
            Intent intent = new Intent();
            // For retryable results the intent targets this service and carries the message with
            // downloadState reset to -1, so tapping the notice runs onHandleIntent again;
            // otherwise the intent stays empty.
            if(DownloadTask.isRetryable(result))
            {
                intent.setClass(service.getApplicationContext(), DownloadService.class);
                pushMessage.downloadState = -1;
                intent.putExtra(strings[2], pushMessage);
            }
            Notification resultNotification = new Notification();
            resultNotification.icon = android.R.drawable.stat_sys_download_done;
            resultNotification.when = System.currentTimeMillis();
            resultNotification.flags = flags;
            // Posting under the same notificationId replaces the earlier notification with that
            // id.
            PendingIntent pendingintent = PendingIntent.getService(service, notificationId, intent, 0x8000000);
            resultNotification.setLatestEventInfo(service.getApplicationContext(), title, text, pendingintent);
            service.notificationManager.notify(notificationId, resultNotification);
        }
    }

    static void onDownloadFinished(DownloadService service, PushMessage pushMessage)
    {
        if(pushMessage.isHtmlMessage())
        {
            ActionUtil.openMessage(service.getApplicationContext(), pushMessage);
        } else
        {
            String filePath = pushMessage.getFilePath();
            // APK handling needs a non-empty path and casts the message to PushMessageExt, so APK
            // messages must be of that subtype.
            if(pushMessage.isApkMessage() && !TextUtils.isEmpty(filePath))
            {
                PushMessageExt pushmessageext = (PushMessageExt)pushMessage;
                String label = pushmessageext.hasDownloadLabel ? pushmessageext.downloadLabel : strings[9];
                PackageInfo packageInfo = null;
                try
                {
                    packageInfo = service.getPackageManager().getPackageArchiveInfo(filePath, 16384);
                }
                catch(Exception exception)
                {
                    Logger.warnException();
                }
                // A failed or unreadable archive leaves packageName empty. The recorder then gets
                // the package name carried by the message, if that one is non-empty.
                String packageName = packageInfo != null ? packageInfo.packageName : "";
                AppInfoRecorder.record(service, pushMessage, TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(pushmessageext.packageName) ? pushmessageext.packageName : packageName,
                        label);
                // When the required-app condition is met, the notification uses the action intent.
                // Otherwise notifying and installing are separate options, and either, both or
                // neither may run.
                if(ConditionChecker.isSatisfied(pushmessageext.requiredApp, pushmessageext.requiredAppVersion, service.getApplicationContext()))
                {
                    service.showNotification(pushMessage, true);
                } else
                {
                    if(pushmessageext.notifyAfterDownload)
                        service.showNotification(pushMessage, false);
                    if(pushmessageext.installAfterDownload)
                        ActionUtil.installApk(service.getApplicationContext(), filePath);
                    if(!pushmessageext.notifyAfterDownload && !pushmessageext.installAfterDownload)
                        Logger.debug();
                }
            } else
            if(pushMessage.isFileMessage() && !TextUtils.isEmpty(filePath))
            {
                service.showNotification(pushMessage, false);
            } else
            {
                (new StringBuilder(strings[10])).append(filePath).toString();
                Logger.debug();
            }
        }
    }

    /**
     * True exactly when the shared queue holds at least one message.
     */
    public static boolean hasPendingDownloads()
    {
        boolean flag;
        if(queue.size() > 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public void onCreate()
    {
        Logger.debug();
        super.onCreate();
        notifier = new DownloadNotifier(this, getApplicationContext());
        notificationManager = (NotificationManager)getSystemService(strings[21]);
        // Created once per process and kept across service instances.
        if(extras == null)
            extras = new Bundle();
        HashMap viewIds;
        HashMap layoutIds;
        try
        {
            // layoutId starts at 0 in each new instance, so this lookup runs in every onCreate. A
            // missing layout name makes get return null, which updateProgress treats as no layout.
            // The view ids stay 0 when no id names resolve.
            if(layoutId.intValue() == 0)
            {
                String layoutType = strings[18];
                String layoutNames[] = new String[1];
                layoutNames[0] = strings[20];
                layoutIds = PushHelper.getResourceIds(layoutType, layoutNames);
                if(layoutIds.size() > 0)
                    layoutId = (Integer)layoutIds.get(strings[20]);
                String idType = strings[17];
                String idNames[] = new String[4];
                idNames[0] = strings[15];
                idNames[1] = strings[14];
                idNames[2] = strings[16];
                idNames[3] = strings[19];
                viewIds = PushHelper.getResourceIds(idType, idNames);
                if(viewIds.size() > 0)
                {
                    titleViewId = (Integer)viewIds.get(strings[15]);
                    progressBarId = (Integer)viewIds.get(strings[14]);
                    iconViewId = (Integer)viewIds.get(strings[16]);
                    percentViewId = (Integer)viewIds.get(strings[19]);
                }
            }
        }
        catch(Exception exception)
        {
            // A lookup failure is logged, and ids assigned before it keep their values.
            Logger.warnException();
        }
    }

    public void onDestroy()
    {
        Logger.debug();
        super.onDestroy();
    }

    protected void onHandleIntent(Intent intent)
    {
        boolean flag;
        int notificationId;
        PushMessage message;
        Logger.debug();
        // Runs on the worker thread, one intent at a time; each intent overwrites downloadData.
        downloadData = (PushMessage)intent.getSerializableExtra(strings[2]);
        if(downloadData == null)
            Logger.warn();
        else
        if(!Environment.getExternalStorageState().equals(strings[11]))
        {
            // External storage is not in the state named by strings[11]: message 0 goes to the
            // notifier, and nothing is queued.
            Logger.warn();
            notifier.sendEmptyMessage(0);
        } else
        if(downloadData.ignoreDownload)
        {
            // Messages flagged ignoreDownload are dropped without being reported or queued.
            Logger.debug();
        } else
        {
            if(downloadData.reportOnDownload)
                ServiceInterface.reportStatus(downloadData.messageId, 1012, this);
            // contains relies on PushMessage equality, so a repeated message keeps a single queue
            // entry.
            if(!queue.contains(downloadData))
                queue.offer(downloadData);
            notificationId = PushHelper.getNotificationId(downloadData, 1);
            message = downloadData;
            flag = false;
            // HTML messages, and APK messages that meet their required-app condition, set the
            // callback flag directly. An APK that does not meet it first shows a 0% progress
            // notification. Any case still false takes isFileMessage as the flag.
            if(message.isHtmlMessage())
                flag = true;
            else
            if(message.isApkMessage())
            {
                PushMessageExt pushmessageext = (PushMessageExt)message;
                if(ConditionChecker.isSatisfied(pushmessageext.requiredApp, pushmessageext.requiredAppVersion, this))
                {
                    flag = true;
                } else
                {
                    updateProgress(message, notificationId, 0L, 0L);
                    flag = false;
                }
            }
            if(!flag)
                flag = message.isFileMessage();
            // Priority 1 is Thread.MIN_PRIORITY, which lowers the worker thread's priority for the
            // download.
            Thread.currentThread().setPriority(1);
            new DownloadTask(this, downloadData, extras, new DownloadCallback(this, flag, notificationId), 3000);
        }
    }

}
