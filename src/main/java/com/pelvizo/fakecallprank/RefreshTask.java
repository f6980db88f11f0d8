/*
 * Runs on the editor's handler after each save and chooses the notification to post from
 * AppState.chatType, the style picked in the launcher.
 */
package com.pelvizo.fakecallprank;

/**
 * Posts the notification of the current chat style.
 */
public class RefreshTask implements Runnable {
    private final CustomSms activity;

    public RefreshTask(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (AppState.chatType) {
            case 1:
                activity.showHikeNotification();
                break;
            case 2:
                activity.showMessengerNotification();
                break;
            case 3:
                activity.showLineNotification();
                break;
            case 4:
                activity.showTelegramNotification();
                break;
            // Type 5 has no case of its own and reaches the SMS notification through default.
            case 6:
                activity.showWhatsAppNotification();
                break;
            // Any other value lands here as well, e.g. a chatType of 0 gives the SMS notification.
            default:
                activity.showSmsNotification();
        }
    }
}
