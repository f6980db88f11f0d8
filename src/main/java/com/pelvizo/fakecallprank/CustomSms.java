/*
 * Lets the user build or edit a fake conversation: a contact name, number and avatar, plus a list
 * of chat messages styled after one of several chat themes chosen by AppState.chatType. On create
 * it may restore a saved row from SmsDatabase keyed by the "position" extra, turning its stored
 * message string back into text and image ChatMessage entries in the static AppState.messages list
 * that MessageAdapter displays. Picked images come back through onActivityResult: a gallery pick
 * for a message, gallery-then-crop for the avatar, and a contact pick for name, number and photo,
 * each written into AppState. The show…Notification methods post a system notification shaped
 * after the chosen theme from the first message, and tapping it opens the matching chat activity.
 * A com.facebook.ads interstitial loads on start and shows as soon as it arrives; if it fails, a
 * Google Mobile Ads interstitial is loaded instead.
 */
package com.pelvizo.fakecallprank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.pelvizo.fakecallprank.model.ChatMessage;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that also acts as the com.facebook.ads interstitial listener; those callbacks are
 * onError, onAdLoaded, onAdClicked, onInterstitialDisplayed and onInterstitialDismissed at the end
 * of the class.
 */
public class CustomSms extends Activity implements InterstitialAdListener {
    /**
     * Static, so the fields are reachable through the class and outlive an instance; each onCreate
     * rebinds them to the views of the newly inflated layout.
     */
    static EditText messageField, nameField, numberField;
    /**
     * Request code compared in onActivityResult for crop results; it holds 0 until cropImage sets
     * it to 3 just before starting the crop.
     */
    int cropRequest;
    static String placeholderText;
    String imagePath;
    long timestamp;
    MessageAdapter listAdapter;
    ChatMessage newMessage;
    /**
     * Request code that onActivityResult treats as a contact pick, reading name, number and photo
     * URI from the returned row.
     */
    static int contactPickRequest = 5;
    ImageView avatarView;
    Button saveButton, addButton, addContactButton, addPhotoButton;
    List messages;
    ListView messageList;
    String selectedMessageText;
    RelativeLayout mainLayout, headingLayout, headingLayout2, topCornerLayout, bottomCornerLayout;
    /**
     * Built from the application context rather than this activity.
     */
    SmsDatabase smsDatabase;
    Spinner senderSpinner;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    Handler handler = new Handler();
    final Runnable refreshTask = new RefreshTask(this);
    private InterstitialAd interstitialAd;
    AdView adView;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    static int unusedCounter;
    /**
     * Cursor from getRecord, kept open for the activity's life and closed in onDestroy.
     */
    Cursor savedCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView; asking for a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smsmain);
        messages = new ArrayList();
        smsDatabase = new SmsDatabase(getApplicationContext());
        saveButton = (Button) findViewById(R.id.save);
        addButton = (Button) findViewById(R.id.add);
        messageList = (ListView) findViewById(R.id.smslist);
        headingLayout = (RelativeLayout) findViewById(R.id.headingLayout);
        headingLayout2 = (RelativeLayout) findViewById(R.id.headingLayout1);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        topCornerLayout = (RelativeLayout) findViewById(R.id.relt1);
        bottomCornerLayout = (RelativeLayout) findViewById(R.id.cracklay);
        messageField = (EditText) findViewById(R.id.msg);
        nameField = (EditText) findViewById(R.id.et1);
        numberField = (EditText) findViewById(R.id.et2);
        avatarView = (ImageView) findViewById(R.id.imgview);
        addContactButton = (Button) findViewById(R.id.addcontact);
        senderSpinner = (Spinner) findViewById(R.id.fspinner);
        addPhotoButton = (Button) findViewById(R.id.add1);

        // Default picture shown until a restored record, a crop or a contact pick replaces it.
        avatarView.setImageResource(R.drawable.contactpic);

        // The adapter reads the static AppState.messages list itself, so messages added anywhere
        // in that list show up here.
        listAdapter = new MessageAdapter(getApplicationContext(), AppState.messages);
        messageList.setAdapter(listAdapter);

        // The whole restore sits in one try: with no extras, getExtras() returns null and the
        // NullPointerException lands in the catch, which falls back to the default avatar and its
        // path marker; a failure partway keeps whatever fields were already filled.
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            String extraRow = extras.getString("position");
            // Columns read from this row below: 1 name, 2 number, 3 avatar path, 5 comma-joined
            // messages, 6 spinner position.
            savedCursor = smsDatabase.getRecord(extraRow);
            if (savedCursor.getCount() != 0) {
                // Copied into AppState so the notification builders and other screens share the
                // restored contact.
                AppState.contactName = savedCursor.getString(1);
                AppState.contactNumber = savedCursor.getString(2);

                nameField.setText(savedCursor.getString(1));
                numberField.setText(savedCursor.getString(2));

                // The default picture is marked by this literal path string, compared as text; the
                // same marker is checked in showMessengerNotification and showLineNotification and
                // set in the catch below.
                if (savedCursor.getString(3).equals("res/drawable-hdpi-v4/contactpic.png")) {
                    avatarView.setImageResource(R.drawable.contactpic);
                    AppState.avatarPath = savedCursor.getString(3);
                } else {
                    // Any other value is treated as a URI, either a file path or a contact photo
                    // content URI.
                    avatarView.setImageURI(Uri.parse(savedCursor.getString(3)));
                    AppState.avatarPath = savedCursor.getString(3);
                }

                // Stored messages are comma separated; entries with a storage path are images
                String msgs = savedCursor.getString(5);
                // Example: "hi,/storage/emulated/0/DCIM/a.jpg" splits into "hi" and
                // "/storage/emulated/0/DCIM/a.jpg"; a text that itself held a comma comes back as
                // two separate entries.
                String storedMessages[] = msgs.split(",");

                // Cleared first so messages left in the shared static list by an earlier
                // conversation are not mixed into this one.
                AppState.messages.clear();

                for (int i = 0; i < storedMessages.length; i++) {
                    // The path prefix alone sets the last ChatMessage flag: in the example "hi"
                    // becomes a text entry (false) and the path an image entry (true). Every
                    // restored message is stamped with the current time in "hh:mm a" form, such as
                    // "03:07 PM", not its original time.
                    if (storedMessages[i].startsWith("/storage/emulated/0")) {
                        newMessage = new ChatMessage(savedCursor.getString(1), storedMessages[i], new SimpleDateFormat("hh:mm a").format(new Date()), false, true);
                    } else {
                        newMessage = new ChatMessage(savedCursor.getString(1), storedMessages[i], new SimpleDateFormat("hh:mm a").format(new Date()), false, false);
                    }
                    // onCreate runs on the UI thread, so runOnUiThread executes each
                    // AddMessageTask at once and every entry is handled before the adapter is
                    // rebuilt below.
                    addMessageToList(newMessage);
                }

                // Rebuilt and reattached after the loop so the list shows the restored messages.
                listAdapter = new MessageAdapter(getApplicationContext(), AppState.messages);
                messageList.setAdapter(listAdapter);
                senderSpinner.setSelection(savedCursor.getInt(6));
            }
        } catch (Exception e) {
            avatarView.setImageResource(R.drawable.contactpic);
            AppState.avatarPath = "res/drawable-hdpi-v4/contactpic.png";
        }

        // Banner load is wrapped so a missing adView or load error cannot stop onCreate.
        try {
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }

        try {
            View topBar = findViewById(R.id.top);
            // FirstActivity.showTopBar is a static flag; when false the top bar is removed from
            // the layout entirely (GONE, not just hidden).
            if (!FirstActivity.showTopBar) {
                topBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        try {
            // Starts the interstitial chain; onAdLoaded or onError continues it.
            loadInterstitialAd();
        } catch (Exception e) {
        }

        // Themes the screen by chat type: 1, 2, 3, 4 and 6 each set backgrounds and button images;
        // any other value, such as 5, keeps the layout's own styling. Only type 6 also changes the
        // save button's text colour, to white.
        if (AppState.chatType == 1) {
            mainLayout.setBackgroundColor(Color.parseColor("#e8e3d8"));
            headingLayout.setBackgroundResource(R.drawable.headingbackground_hike);
            headingLayout2.setBackgroundResource(R.drawable.headingbackground_hike);
            topCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_hike);
            bottomCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_hike);
            addButton.setBackgroundResource(R.drawable.x7);
            addPhotoButton.setBackgroundResource(R.drawable.a7);
            saveButton.setBackgroundResource(R.drawable.btn_hike);
        } else if (AppState.chatType == 2) {
            mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            headingLayout.setBackgroundResource(R.drawable.headingbackground_messanger);
            headingLayout2.setBackgroundResource(R.drawable.headingbackground_messanger);
            topCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_messanger);
            bottomCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_messanger);
            addButton.setBackgroundResource(R.drawable.x6);
            addPhotoButton.setBackgroundResource(R.drawable.a6);
            saveButton.setBackgroundResource(R.drawable.btn_messanger);
        } else if (AppState.chatType == 3) {
            mainLayout.setBackgroundResource(R.drawable.linebg);
            headingLayout.setBackgroundResource(R.drawable.headingbackground_line);
            headingLayout2.setBackgroundResource(R.drawable.headingbackground_line);
            topCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_line);
            bottomCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_line);
            addButton.setBackgroundResource(R.drawable.x9);
            addPhotoButton.setBackgroundResource(R.drawable.a9);
            saveButton.setBackgroundResource(R.drawable.btn_line);
        } else if (AppState.chatType == 4) {
            mainLayout.setBackgroundResource(R.drawable.bgwechat);
            headingLayout.setBackgroundResource(R.drawable.headingbackground_telegram);
            headingLayout2.setBackgroundResource(R.drawable.headingbackground_telegram);
            topCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_telegram);
            bottomCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_telegram);
            addButton.setBackgroundResource(R.drawable.x2);
            addPhotoButton.setBackgroundResource(R.drawable.a2);
            saveButton.setBackgroundResource(R.drawable.btn_line);
        } else if (AppState.chatType == 6) {
            mainLayout.setBackgroundResource(R.drawable.whatsbg);
            headingLayout.setBackgroundResource(R.drawable.headingbackground_whatsapp);
            headingLayout2.setBackgroundResource(R.drawable.headingbackground_whatsapp);
            topCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_whatsapp);
            bottomCornerLayout.setBackgroundResource(R.drawable.topcornerbackground_whatsapp);
            addButton.setBackgroundResource(R.drawable.x1);
            addPhotoButton.setBackgroundResource(R.drawable.a1);
            saveButton.setBackgroundResource(R.drawable.btn_whatsapp);
            saveButton.setTextColor(Color.parseColor("#ffffff"));
        }

        // Each listener is handed this activity so it can call back into its fields and dialog
        // methods.
        addContactButton.setOnClickListener(new AddContactListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this));
        messageList.setOnItemClickListener(new ItemClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this));
        addPhotoButton.setOnClickListener(new AddPhotoClickListener(this));

        // Save is wired last, after the fields and list above are set up.
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * The listener is this activity: a successful load reaches onAdLoaded, which shows the ad, and
     * a failure reaches onError, which switches to the Google interstitial.
     */
    private void loadInterstitialAd() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    /**
     * Gallery picker whose result arrives in onActivityResult under code 6 and becomes an image
     * message.
     */
    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 6);
    }

    /**
     * runOnUiThread runs the task immediately when called on the UI thread and otherwise posts it,
     * so callers on any thread can use this.
     */
    void addMessageToList(ChatMessage chatMessage) {
        runOnUiThread(new AddMessageTask(this, chatMessage));
    }

    /**
     * Asks a crop activity for a square 128×128 image with return-data set, so the cropped bitmap
     * comes back in the "data" extra that the cropRequest branch of onActivityResult reads.
     * cropRequest is set before starting so the result matches; if no app handles the crop action,
     * the exception is swallowed and the avatar stays as it was.
     */
    private void cropImage(Uri uri) {
        cropRequest = 3;
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, cropRequest);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    public void showTelegramNotification() {
        Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Tapping opens TeleMain; FLAG_ONE_SHOT lets the PendingIntent fire once, and
        // FLAG_UPDATE_CURRENT refreshes extras of a matching existing one.
        Intent i = new Intent(this, TeleMain.class);
        PendingIntent p = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // Only the first message is used; with an empty list get(0) throws, the catch swallows
            // it and no notification is posted.
            ChatMessage m = (ChatMessage) AppState.messages.get(0);
            if (!m.equals(null)) {
                if (m.isImage()) {
                    // An image message is announced with fixed text instead of its path; the title
                    // is the trimmed name field, not AppState.contactName.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notitele)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText("Sent you a photo")
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Every notification method here posts with id 0, so each new one replaces
                    // whichever of them is showing.
                    manager.notify(0, builder.build());
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notitele)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText(m.getMessage())
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other builders, this one has no image branch: it always uses the first message's
     * text as the content.
     */
    public void showSmsNotification() {
        Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Tapping opens AndroidSMSMain.
        Intent i = new Intent(this, AndroidSMSMain.class);
        PendingIntent p = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            ChatMessage m = (ChatMessage) AppState.messages.get(0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.msgnot)
                    .setContentTitle(nameField.getText().toString().trim())
                    .setContentText(m.getMessage())
                    .setSound(defaultNotificationSound);
            builder.setContentIntent(p);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(0, builder.build());
        } catch (Exception e) {
        }
    }

    // Custom whatsapp notification
    public void showWhatsAppNotification() {
        Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Tapping opens WhatsAppMain.
        Intent i = new Intent(this, WhatsAppMain.class);
        PendingIntent p = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            ChatMessage m = (ChatMessage) AppState.messages.get(0);
            if (!m.equals(null)) {
                if (m.isImage()) {
                    // Image case: fixed "Image" text and no large icon.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notifiwhats)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText("Image")
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notifiwhats)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText(m.getMessage())
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);
                    // Only the text case gets the bundled large icon.
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.whatlarge));
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                }
            }

        } catch (Exception e) {
        }
    }

    // Custom hike notification

    public void showHikeNotification() {
        Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Tapping opens HikeAct.
        Intent i = new Intent(this, HikeAct.class);
        PendingIntent p = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            ChatMessage m = (ChatMessage) AppState.messages.get(0);
            if (!m.equals(null)) {
                if (m.isImage()) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.hikesmall)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText("Image")
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);
                    // Both branches show the same bundled large icon; only the content text
                    // differs.
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.hike));
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.hikesmall)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText(m.getMessage())
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.hike));
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                }
            }

        } catch (Exception e) {
        }
    }

    // Custom messenger notification
    public void showMessengerNotification() {
        Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Avatar bitmap for the large icon: the saved path is decoded if it is not the default
        // marker, otherwise a bundled default is used.
        Bitmap b = null;
        if (!AppState.avatarPath.equals("res/drawable-hdpi-v4/contactpic.png")) {
            try {
                b = BitmapFactory.decodeFile(new File(AppState.avatarPath).getAbsolutePath());
                if (b == null) {
                    b = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(AppState.avatarPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.msg_default);
        }

        // Tapping opens MessengerAct.
        Intent i = new Intent(this, MessengerAct.class);
        PendingIntent p = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            ChatMessage m = (ChatMessage) AppState.messages.get(0);
            if (!m.equals(null)) {
                if (m.isImage()) {
                    // Both branches add a "Like" action that fires the same PendingIntent as
                    // tapping the notification.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.messegesmall)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText("Image")
                            .setSound(defaultNotificationSound)
                            .addAction(R.drawable.mlike, "Like", p);
                    builder.setContentIntent(p);
                    builder.setLargeIcon(b);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.messegesmall)
                            .setContentTitle(nameField.getText().toString().trim())
                            .setContentText(m.getMessage())
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p).addAction(R.drawable.mlike, "Like", p);
                    builder.setLargeIcon(b);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                }
            }

        } catch (Exception e) {
        }
    }

    // Line notification

    public void showLineNotification() {
        Uri defaultNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap b = null;
        // Same avatar lookup as showMessengerNotification, with the line_default picture as the
        // fallback.
        if (!AppState.avatarPath.equals("res/drawable-hdpi-v4/contactpic.png")) {
            try {
                b = BitmapFactory.decodeFile(new File(AppState.avatarPath).getAbsolutePath());
                if (b == null) {
                    b = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(AppState.avatarPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.line_default);
        }

        // Tapping opens LineAct.
        Intent i = new Intent(this, LineAct.class);
        PendingIntent p = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            ChatMessage m = (ChatMessage) AppState.messages.get(0);
            if (!m.equals(null)) {
                if (m.isImage()) {
                    // Title is always "LINE" and the name goes into the text, for example "Name
                    // sent a photo" for an image or "Name : hello" for text.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.linesmall)
                            .setContentTitle("LINE")
                            .setContentText(nameField.getText().toString().trim() + " sent a photo")
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);
                    builder.setLargeIcon(b);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.linesmall)
                            .setContentTitle("LINE")
                            .setContentText(nameField.getText().toString().trim() + " : " + m.getMessage())
                            .setSound(defaultNotificationSound);
                    builder.setContentIntent(p);

                    builder.setLargeIcon(b);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(0, builder.build());
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Edit dialog for a tapped message, prefilled from selectedMessageText, which has to be set
     * before this is called.
     */
    public void showEditDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // Prefills the dialog with the tapped message's text.
        userInput.setText(selectedMessageText);

        // Not cancelable, so back or outside taps do nothing; only OK (EditOkListener, given the
        // input field to read) or Cancel closes it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new EditOkListener(this, userInput))
                .setNegativeButton("Cancel",
                        new DismissListener(this));

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void showMessageMenu() {
        // The array is passed to EditMenuListener along with the dialog, so it can match the
        // tapped index to a label; changing the order changes which action each row triggers.
        final CharSequence[] items = {"Edit Message", "Remove",
                "Remove all", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Modify Msg");
        builder.setItems(items, new EditMenuListener(this, items));
        builder.show();
    }

    public void showRemoveMenu() {
        // Same menu without the edit entry.
        final CharSequence[] items = {"Remove", "Remove all", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Modify Msg");
        builder.setItems(items, new RemoveMenuListener(this, items));
        builder.show();
    }

    public void showInterstitial() {
        // interstitialAd is assigned only in onError, after the com.facebook.ads interstitial
        // fails; this shows it only when loaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored entirely.
        if (resultCode == RESULT_OK) {
            // Code 2 is the avatar gallery pick: the MediaStore DATA column gives the file path
            // stored in imagePath, then the URI goes to cropImage, whose result returns under
            // cropRequest.
            if (requestCode == 2) {
                AppState.lastRequestCode = requestCode;
                Uri selectedImageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();

                cropImage(selectedImageUri);
            } else if (requestCode == 6) {
                // Code 6 comes from pickImage: the resolved file path becomes an image message
                // from the name in nameField, stamped with the current time, and the text box is
                // cleared.
                Uri selectedImageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String sImage = cursor.getString(columnIndex);
                cursor.close();

                newMessage = new ChatMessage(nameField.getText().toString().trim(), sImage, new SimpleDateFormat("hh:mm a").format(new Date()), false, true);
                addMessageToList(newMessage);
                messageField.setText(null);
            }

            // A separate if, not else-if, because cropRequest is a field; once cropImage has run
            // it is 3, which none of codes 2, 5 and 6 equal.
            if (requestCode == cropRequest) {
                AppState.lastRequestCode = requestCode;
                try {
                    // The cropped bitmap comes back in the "data" extra because cropImage asked
                    // for return-data.
                    AppState.avatarBitmap = (Bitmap) data.getExtras().getParcelable("data");
                    // Names look like picture_yyyyMMddTHHmmss.jpg, so files made in different
                    // seconds never clash.
                    String fileName = "picture_" + (new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date())) + ".jpg";
                    String dir = Environment.getExternalStorageDirectory().toString();
                    File newdir = new File(dir + "/FakeChat/Media/profilepics");
                    // mkdirs creates any missing parent folders; its false result when the folder
                    // already exists is ignored.
                    newdir.mkdirs();

                    File file = new File(newdir, fileName);
                    // A file with the same name, made in the same second, is removed before
                    // writing.
                    if (file.exists()) {
                        file.delete();
                    }

                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            // JPEG at quality 90; the finally block closes the stream even if
                            // compress or flush throws.
                            AppState.avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The avatar path becomes a plain file path, which the notification builders
                    // read with decodeFile.
                    AppState.avatarPath = file.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outside the try, so the view shows whatever bitmap AppState holds even when
                // saving failed.
                avatarView.setImageBitmap(AppState.avatarBitmap);
            }

            if (requestCode == contactPickRequest) {
                AppState.lastRequestCode = requestCode;
                try {
                    Uri contactData = data.getData();
                    // Every row is read in turn, so with several rows the last one's name, number
                    // and photo win.
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // PHOTO_URI is a content URI, or null when the contact has no photo.
                            AppState.avatarPath = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                            nameField.setText(name);
                            numberField.setText(number);
                            if (AppState.avatarPath != null) {
                                avatarView.setImageURI(Uri.parse(AppState.avatarPath));
                            } else {
                                avatarView.setImageResource(R.drawable.contactpic);

                                // The default picture's own path in the app, which is the
                                // literal marker used in onCreate and the notification builders.
                                AppState.avatarPath = getResources().getString(R.drawable.contactpic);
                            }
                        }
                    }
                    // Reached only when the query and reads succeed; any exception skips it and is
                    // swallowed.
                    cursor.close();
                } catch (Exception e) {
                }

            }
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {

        try {
            // Fallback after the com.facebook.ads interstitial fails: a Google Mobile Ads
            // interstitial is requested, to be shown later through showInterstitial.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }

        // The listener is attached after the load request, outside the try.
        interstitialAd.setAdListener(new AdLoadListener(this));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shown as soon as it loads, whatever screen state the user is in.
        facebookInterstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    protected void onDestroy() {
        // Closes the cursor opened by getRecord in onCreate; it stays null when the restore never
        // reached the query.
        super.onDestroy();
        if (savedCursor != null) {
            savedCursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing directly: "Yes" runs ExitListener with
        // this activity, and "No" has no listener, so it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Yes", new ExitListener(this));
        builder.setNegativeButton("No", null);
        builder.show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
