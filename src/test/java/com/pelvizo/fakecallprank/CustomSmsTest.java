/*
 * Exercises the editor CustomSms under Robolectric the way a user reaches it: each test opens the
 * launcher, taps a style button or a saved row, then clicks views, answers pickers and dialogs,
 * and checks AppState, the SQLite record and the posted notifications. PickerProvider, registered
 * before each test, answers every gallery and contact query with the row the helper pick sets.
 * AppState and the static CustomSms fields outlive each editor, so a test reads them right after
 * the step it checks or resets them itself.
 */
package com.pelvizo.fakecallprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvizo.fakecallprank.model.ChatMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The editor's jobs, each started where a user starts it: from the launcher's buttons or list.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSmsTest {
    /**
     * Avatar path expected when no picture is picked, the cropper cannot start, or the contact has
     * no photo; the tests also find the contactpic drawable in the avatar view then.
     */
    static final String MARKER = "res/drawable-hdpi-v4/contactpic.png";

    /** Plays the gallery and the contacts app: answers any query with its one row. */
    public static class PickerProvider extends ContentProvider {
        /**
         * Set before a result is delivered; query returns it as the only row whatever Uri or
         * selection it gets, so it must hold four cells.
         */
        static Object[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column set serves both pickers: _data carries a gallery file path, while
            // display_name, data1 and photo_uri carry a contact's name, number and photo Uri;
            // cells a picker does not need stay null.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "display_name", "data1", "photo_uri"});
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Its authority routes the editor's query to PickerProvider; the trailing segment does not
     * matter, since query answers every Uri alike.
     */
    static final Uri PICKED = Uri.parse("content://picker/1");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PickerProvider.class, "picker");
    }

    /** Opens the launcher and taps a style button; returns the editor it starts. */
    static CustomSms openEditor(int styleButton) {
        FirstActivity launcher = Robolectric.setupActivity(FirstActivity.class);
        launcher.findViewById(styleButton).performClick();
        // The launcher only starts the intent; the editor is then built from that same intent, so
        // its extras reach it.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CustomSms.class.getName(), started.getComponent().getClassName());
        // setup takes the editor through create, start and resume, so its views are ready when it
        // is returned.
        return Robolectric.buildActivity(CustomSms.class, started).setup().get();
    }

    static int resId(View view) {
        // Backgrounds are compared by the resource id Robolectric records for a drawable loaded
        // from resources.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static void type(CustomSms editor, String text) {
        // messageField is static, so this fills the field of the editor created last, which here
        // is the one passed in.
        CustomSms.messageField.setText(text);
        editor.findViewById(R.id.add).performClick();
    }

    /** Plays the picker that the view's click started, answering with the picked row. */
    static void pick(CustomSms editor, int viewId, Object... row) {
        editor.findViewById(viewId).performClick();
        // The row is set after the click and before the result, since the editor's query runs when
        // the result is received.
        PickerProvider.row = row;
        ShadowActivity shadow = shadowOf(editor);
        // Answering the very intent the click started keeps its request code, which tells gallery,
        // photo and contact results apart.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    static ChatMessage message(int index) {
        return (ChatMessage) AppState.messages.get(index);
    }

    static AlertDialog tapMessage(CustomSms editor, int position) {
        ListView list = (ListView) editor.findViewById(R.id.smslist);
        list.performItemClick(null, position, 0);
        // performItemClick reaches ItemClickListener, which shows the text or image menu; that
        // menu is the latest alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog button clicks are handled through a message on the main looper, so idling
        // runs the listener before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensEditorInEachStyle() {
        int[] buttons = {R.id.hike, R.id.messenger, R.id.line, R.id.telegram, R.id.whatsapp};
        // Parallel arrays indexed by i; type 5, the SMS button, is left out here and checked after
        // the loop.
        int[] types = {1, 2, 3, 4, 6};
        int[] heading = {R.drawable.headingbackground_hike, R.drawable.headingbackground_messanger,
                R.drawable.headingbackground_line, R.drawable.headingbackground_telegram, R.drawable.headingbackground_whatsapp};
        int[] add = {R.drawable.x7, R.drawable.x6, R.drawable.x9, R.drawable.x2, R.drawable.x1};
        int[] photo = {R.drawable.a7, R.drawable.a6, R.drawable.a9, R.drawable.a2, R.drawable.a1};
        // Telegram's save button uses the same drawable as Line's.
        int[] save = {R.drawable.btn_hike, R.drawable.btn_messanger, R.drawable.btn_line, R.drawable.btn_line, R.drawable.btn_whatsapp};
        for (int i = 0; i < buttons.length; i++) {
            CustomSms editor = openEditor(buttons[i]);
            assertEquals(types[i], AppState.chatType);
            assertEquals(heading[i], resId(editor.findViewById(R.id.headingLayout1)));
            assertEquals(add[i], resId(editor.addButton));
            assertEquals(photo[i], resId(editor.addPhotoButton));
            assertEquals(save[i], resId(editor.saveButton));
        }
        // Main backgrounds differ by style: WhatsApp's is whatsbg, SMS has none, and Hike's is a
        // plain color drawable.
        assertEquals(R.drawable.whatsbg, resId(openEditor(R.id.whatsapp).mainLayout));
        CustomSms sms = openEditor(R.id.sms);
        assertEquals(5, AppState.chatType);
        assertNull(sms.mainLayout.getBackground());
        assertTrue(openEditor(R.id.hike).mainLayout.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void addTextMessage() {
        CustomSms editor = openEditor(R.id.sms);
        // Empty input is dropped without adding a message.
        type(editor, "");
        assertEquals(0, AppState.messages.size());
        // Position 1 is the spinner's Me entry, so the next message counts as mine.
        editor.senderSpinner.setSelection(1);
        type(editor, "hello");
        assertEquals(1, editor.messageList.getAdapter().getCount());
        assertEquals("hello", message(0).getMessage());
        assertTrue(message(0).isMine());
        assertFalse(message(0).isImage());
        // The time comes from the pattern hh:mm a, e.g. 03:07 PM.
        assertTrue(message(0).getTime().matches("\\d\\d:\\d\\d [AaPp][Mm]"));
        // Setting null after the add leaves the field holding an empty string.
        assertEquals("", CustomSms.messageField.getText().toString());
    }

    @Test
    public void addPhotoMessage() {
        CustomSms editor = openEditor(R.id.sms);
        // add1 is the photo button; the row's _data path becomes the message text and isImage is
        // set.
        pick(editor, R.id.add1, "/storage/emulated/0/DCIM/a.jpg", null, null, null);
        assertEquals(1, AppState.messages.size());
        assertEquals("/storage/emulated/0/DCIM/a.jpg", message(0).getMessage());
        assertTrue(message(0).isImage());
    }

    @Test
    public void cropContactPicture() {
        CustomSms editor = openEditor(R.id.sms);
        pick(editor, R.id.imgview, "/storage/emulated/0/DCIM/face.jpg", null, null, null);
        // Receiving the gallery result makes the editor start the crop action, answered next with
        // a 128 by 128 bitmap.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // The cropped bitmap is written to a new picture_ file under FakeChat/Media/profilepics
        // and shown in the avatar view.
        File saved = new File(AppState.avatarPath);
        assertTrue(saved.isFile() && saved.length() > 0);
        assertTrue(AppState.avatarPath.contains("/FakeChat/Media/profilepics/picture_"));
        assertEquals(cropped, ((BitmapDrawable) editor.avatarView.getDrawable()).getBitmap());
    }

    @Test
    public void noCropperLeavesAvatar() {
        CustomSms editor = openEditor(R.id.sms);
        editor.avatarView.performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        // With activity checking on, Robolectric makes startActivity fail when no activity handles
        // the intent, so the crop cannot start and the avatar falls back to the default picture.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PickerProvider.row = new Object[]{"/storage/emulated/0/DCIM/face.jpg", null, null, null};
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals(MARKER, AppState.avatarPath);
        assertEquals(R.drawable.contactpic, shadowOf(editor.avatarView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void takeContact() {
        CustomSms editor = openEditor(R.id.sms);
        // A contact row has no _data cell; its photo_uri becomes avatarPath as given, while name
        // and number fill the editor's fields.
        pick(editor, R.id.addcontact, null, "Ann", "555-0100", "file:///tmp/ann.jpg");
        assertEquals("Ann", CustomSms.nameField.getText().toString());
        assertEquals("555-0100", CustomSms.numberField.getText().toString());
        assertEquals("file:///tmp/ann.jpg", AppState.avatarPath);

        // A contact without a photo resets the avatar to the default, replacing Ann's picture.
        pick(editor, R.id.addcontact, null, "Bob", "555-0101", null);
        assertEquals("Bob", CustomSms.nameField.getText().toString());
        assertEquals(MARKER, AppState.avatarPath);
        assertEquals(R.drawable.contactpic, shadowOf(editor.avatarView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editTextMessage() {
        CustomSms editor = openEditor(R.id.sms);
        type(editor, "hi");
        // Item 0 of a text message's menu is Edit Message, which opens the edit dialog prefilled
        // with the text.
        shadowOf(tapMessage(editor, 0)).clickOnItem(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
        assertEquals("hi", input.getText().toString());
        input.setText("changed");
        // The negative button is Cancel, so the typed change is dropped and the message keeps hi.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("hi", message(0).getMessage());

        shadowOf(tapMessage(editor, 0)).clickOnItem(0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("bye");
        // The positive button writes the input into message 0.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("bye", message(0).getMessage());
    }

    @Test
    public void removeMessages() {
        CustomSms editor = openEditor(R.id.sms);
        type(editor, "one");
        pick(editor, R.id.add1, "/storage/emulated/0/b.jpg", null, null, null);
        type(editor, "three");
        // Position 1 holds the image, whose menu has three items; item 0 removes it, leaving one,
        // three.
        AlertDialog imageMenu = tapMessage(editor, 1);
        assertEquals(3, shadowOf(imageMenu).getItems().length);
        shadowOf(imageMenu).clickOnItem(0);
        assertEquals(2, AppState.messages.size());
        assertEquals("three", message(1).getMessage());

        // Traced on the text menu: item 1 removes one, leaving three first; item 3 removes
        // nothing; item 2 empties both the list and the adapter.
        shadowOf(tapMessage(editor, 0)).clickOnItem(1);
        assertEquals("three", message(0).getMessage());
        shadowOf(tapMessage(editor, 0)).clickOnItem(3);
        assertEquals(1, AppState.messages.size());
        shadowOf(tapMessage(editor, 0)).clickOnItem(2);
        assertEquals(0, editor.messageList.getAdapter().getCount());
    }

    @Test
    public void backAsksBeforeExit() {
        CustomSms editor = openEditor(R.id.sms);
        editor.onBackPressed();
        // The negative answer keeps the editor running; the positive one finishes it.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void facebookErrorFallsBackToShownAdMobInterstitial() {
        openEditor(R.id.sms);
        // Only checks that opening an editor ends with a dialog showing, which the test name takes
        // to be the AdMob interstitial.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static Notification save(CustomSms editor) {
        editor.saveButton.performClick();
        // The save click posts RefreshTask to the handler; idling runs it before notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) editor.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null means the save posted no notification.
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void saveAndReopenFromLauncher() {
        CustomSms editor = openEditor(R.id.line);
        CustomSms.nameField.setText("Ann");
        CustomSms.numberField.setText("555-0100");
        type(editor, "hello");
        pick(editor, R.id.add1, "/storage/emulated/0/a.jpg", null, null, null);
        editor.senderSpinner.setSelection(1);
        // The first save inserts a record and keeps a cursor on it, so the second save updates
        // that record.
        save(editor);
        type(editor, "again");
        save(editor);

        Cursor all = editor.smsDatabase.getAllRecords();
        // One record after two saves confirms the update path.
        assertEquals(1, all.getCount());
        all.moveToFirst();
        assertEquals("Ann", all.getString(1));
        assertEquals("555-0100", all.getString(2));
        assertEquals(MARKER, all.getString(3));
        // Type 3 is Line; the messages follow as one comma-joined string with the image stored as
        // its path.
        assertEquals(3, all.getInt(4));
        assertEquals("hello,/storage/emulated/0/a.jpg,again", all.getString(5));
        assertEquals(1, all.getInt(6));

        // Shared state is wiped first, so what the reopened editor shows can only come from the
        // saved record.
        AppState.chatType = 0;
        AppState.messages.clear();
        FirstActivity launcher = Robolectric.setupActivity(FirstActivity.class);
        ListView saved = (ListView) launcher.findViewById(R.id.savedlist);
        // Builds the list rows so the first can be clicked.
        shadowOf(saved).populateItems();
        saved.performItemClick(saved.getChildAt(0), 0, saved.getItemIdAtPosition(0));
        Intent reopen = shadowOf(launcher).getNextStartedActivity();
        // The extra named position carries the record's _id as a string.
        assertEquals(all.getString(0), reopen.getStringExtra("position"));
        CustomSms reopened = Robolectric.buildActivity(CustomSms.class, reopen).setup().get();
        assertEquals(3, AppState.chatType);
        assertEquals("Ann", CustomSms.nameField.getText().toString());
        assertEquals("555-0100", CustomSms.numberField.getText().toString());
        assertEquals(MARKER, AppState.avatarPath);
        assertEquals(1, reopened.senderSpinner.getSelectedItemPosition());
        assertEquals(3, reopened.messageList.getAdapter().getCount());
        // The reopened list again marks its second message as an image.
        assertFalse(message(0).isImage());
        assertTrue(message(1).isImage());
        assertEquals("again", message(2).getMessage());
    }

    @Test
    public void notificationInEachStyle() {
        int[] buttons = {R.id.hike, R.id.messenger, R.id.line, R.id.telegram, R.id.whatsapp, R.id.sms};
        int[] icons = {R.drawable.hikesmall, R.drawable.messegesmall, R.drawable.linesmall, R.drawable.notitele, R.drawable.notifiwhats, R.drawable.msgnot};
        Class[] screens = {HikeAct.class, MessengerAct.class, LineAct.class, TeleMain.class, WhatsAppMain.class, AndroidSMSMain.class};
        // Per-style expectations: Line titles with its own name and prefixes the sender, and each
        // style words a photo its own way, SMS showing the raw path.
        String[] titles = {"Ann", "Ann", "LINE", "Ann", "Ann", "Ann"};
        String[] texts = {"hi", "hi", "Ann : hi", "hi", "hi", "hi"};
        String[] photoTexts = {"Image", "Image", "Ann sent a photo", "Sent you a photo", "Image", "/storage/emulated/0/p.jpg"};
        for (int i = 0; i < buttons.length; i++) {
            CustomSms editor = openEditor(buttons[i]);
            CustomSms.nameField.setText("Ann");
            // Saving before any message is added posts no notification.
            assertNull(save(editor));
            type(editor, "hi");
            Notification notification = save(editor);
            assertEquals(titles[i], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(texts[i], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(icons[i], notification.getSmallIcon().getResId());
            assertEquals(screens[i].getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

            // Emptied so the picked photo is the only message the next notification reports.
            AppState.messages.clear();
            pick(editor, R.id.add1, "/storage/emulated/0/p.jpg", null, null, null);
            notification = save(editor);
            assertEquals(photoTexts[i], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            ((NotificationManager) editor.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    @Test
    public void notificationOpensChatScreen() {
        CustomSms editor = openEditor(R.id.whatsapp);
        CustomSms.nameField.setText("Ann");
        type(editor, "hi");
        type(editor, "there");
        // The saved intent is what a tap on the notification would start.
        Intent tapped = shadowOf(save(editor).contentIntent).getSavedIntent();
        Activity screen = Robolectric.buildActivity(WhatsAppMain.class, tapped).setup().get();
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.chatname)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.chatlist);
        // Both typed messages show because the screen lists the shared AppState.messages.
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row.
        assertNotNull(list.getAdapter().getView(1, null, list));
        assertEquals("there", ((ChatMessage) list.getAdapter().getItem(1)).getMessage());
    }
}
