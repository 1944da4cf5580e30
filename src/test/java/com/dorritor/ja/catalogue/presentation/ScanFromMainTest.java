/*
 * Drives the scan screen end to end under Robolectric. MainActivity starts the screen for a
 * result, and each test sets it up against a stub shop API server. The test then acts through
 * views or through camera and location shadows, hands the result back to MainActivity, and checks
 * the text shown there. One server serves all tests. scanScreen points NetworkModule at it through
 * a system property, which resetBaseUrl clears after each test. waitFor covers the asynchronous
 * steps by idling the main looper until a condition holds.
 */
package com.dorritor.ja.catalogue.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.dorritor.ec.app.domain.data.repositories.scanHistoryRepo.ScanHistoryHelper;
import com.dorritor.ja.catalogue.R;
import com.dorritor.ja.catalogue.di.NetworkModule;
import com.dorritor.ja.catalogue.presentation.scanCode.CapturePersonalActivity;
import com.dorritor.ja.catalogue.presentation.storePickup.StorePickupViewModel;
import com.dorritor.ja.catalogue.utils.StorePickupUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.ShopApiServer;

/** The scan screen as MainActivity opens it, against the stub shop API of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ScanFromMainTest {
    /**
     * Shared across all tests: started once before them and stopped once after them.
     */
    private static ShopApiServer server;
    private ActivityController<MainActivity> main;
    private Intent scanIntent;

    @BeforeClass
    public static void startServer() throws Exception {
        // Serves the rows of stubs/shop-data.csv. The tests expect code 4550583123456 to map to
        // E455123-000, and the GPS point used below to resolve to site 2001.
        server = new ShopApiServer(Path.of("stubs/shop-data.csv"), "/hk", 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetBaseUrl() {
        // Without this, a URL set by one test would stay in the JVM-wide properties and reach the
        // next test's ShopApi.
        System.clearProperty(NetworkModule.API_BASE_URL);
    }

    /** Starts MainActivity, which opens the scan screen; returns that screen before onCreate. */
    private ActivityController<CapturePersonalActivity> scanScreen() {
        // Set before anything builds ShopApi, because the provider reads the property when it
        // builds the singleton.
        System.setProperty(NetworkModule.API_BASE_URL, server.baseUrl());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The test takes the intent MainActivity itself started, rather than launching the screen
        // directly, so the screen's result can go back to MainActivity.
        scanIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(CapturePersonalActivity.class.getName(), scanIntent.getComponent().getClassName());
        // Callers grant permissions or seed the location and camera shadows on this controller
        // before calling setup.
        return Robolectric.buildActivity(CapturePersonalActivity.class, scanIntent);
    }

    /** Hands the scan screen's result back to MainActivity and returns what it shows. */
    private String resultInMain(CapturePersonalActivity scan) {
        // The screen must already have finished with a result before it is handed back.
        assertTrue(scan.isFinishing());
        // receiveResult calls MainActivity.onActivityResult with the scan screen's result code and
        // intent, as the system would when the screen closes.
        shadowOf(main.get()).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        ViewGroup content = main.get().findViewById(android.R.id.content);
        // MainActivity's content view is its single TextView, so child 0 holds the result text.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A ten-second deadline in wall-clock time, because network replies arrive on real
        // threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks posted to the paused main looper, such as LiveData postValue calls
            // from Retrofit callbacks. The short sleep then lets background threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** An NV21 frame of the given size: white, with a QR code of the text in its middle. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        // NV21 is a luma plane of width*height bytes followed by interleaved chroma of half that
        // size, so the frame is 3/2 of the pixel count. For example, 640 by 480 gives 460800
        // bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 makes every pixel white, and chroma 128 is neutral, so the image has no colour.
        java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // The code takes half the shorter side, for example 240 pixels for 640 by 480.
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Dark modules get luma 0 at an offset that centres the code. For 640 by 480,
                    // the code starts at column 200, row 120.
                    frame[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void cameraScanReturnsScannedTextToMain() throws Exception {
        ActivityController<CapturePersonalActivity> controller = scanScreen();
        // Granted before setup, so the screen can open the camera when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera under id 0 for the camera shadow to open.
        ShadowCamera.addCameraInfo(0, back);
        // Gives every media source empty info, so a ShadowMediaPlayer created by the screen does
        // not fail for lack of it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        CapturePersonalActivity scan = controller.setup().get();

        // The device's part: the preview surface arrives, as on the first hardware draw.
        BarcodeView barcodeView = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_qrcode_scanner)).getBarcodeView();
        // The BarcodeView's first child is its preview TextureView. It gets a surface here because
        // Robolectric does not create one by drawing.
        TextureView preview = (TextureView) barcodeView.getChildAt(0);
        preview.setSurfaceTexture(new SurfaceTexture(false));
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(preview.getSurfaceTexture(), preview.getWidth(), preview.getHeight());
        CameraInstance cameraInstance = barcodeView.getCameraInstance();
        // The camera opens on a background thread. The wait ends once the camera exists and its
        // shadow reports that it is previewing.
        waitFor(() -> {
            // getCameraManager is not public, so it is called by reflection.
            CameraManager manager = ReflectionHelpers.callInstanceMethod(cameraInstance, "getCameraManager");
            return manager.getCamera() != null && shadowOf(manager.getCamera()).isPreviewing();
        });
        Camera camera = ReflectionHelpers.<CameraManager>callInstanceMethod(cameraInstance, "getCameraManager").getCamera();
        // The frame is built at the preview size the camera reports, because the decoder reads
        // frames with those dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frameWithQrCode("4550583123456", size.width, size.height);

        // Each frame the decoder asks for holds the code, until the screen finishes.
        waitFor(() -> {
            Camera.PreviewCallback callback = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
            if (callback != null) {
                // Clearing the field first gives each callback the decoder sets exactly one frame.
                // The loop feeds again only after the decoder sets a new callback.
                ReflectionHelpers.setField(shadowOf(camera), "previewCallback", null);
                callback.onPreviewFrame(frame, camera);
            }
            return scan.isFinishing();
        });
        // A camera scan returns RESULT_OK, so MainActivity shows the raw scanned text instead of a
        // product and site pair.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("4550583123456", resultInMain(scan));
    }

    private static void confirmCode(CapturePersonalActivity scan, String code) {
        // Opens the code-input panel first, so the field and the confirm button belong to the
        // visible panel.
        scan.findViewById(R.id.scan_input).performClick();
        ((EditText) scan.findViewById(R.id.et_pwd)).setText(code);
        scan.findViewById(R.id.scan_code_input_confirm).performClick();
    }

    private static void assertNotFoundDialogClearsInput(CapturePersonalActivity scan) throws InterruptedException {
        // The not-found dialog appears only after the lookup reply has been delivered on the main
        // looper.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scan.getString(R.string.not_found_or_wrong_number), shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog. The test then expects an empty field and the
        // screen still open for another try.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) scan.findViewById(R.id.et_pwd)).getText().toString());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void inputCodeFoundReturnsProductAndSiteToMain() throws Exception {
        CapturePersonalActivity scan = scanScreen().setup().get();
        // A 13-digit code that the stub server knows.
        confirmCode(scan, "4550583123456");
        waitFor(scan::isFinishing);
        // 100 is the code MainActivity reads as a product code plus a site id.
        assertEquals(100, shadowOf(scan).getResultCode());
        // The site stays BPL because this test grants no location.
        assertEquals("E455123-000 BPL", resultInMain(scan));
    }

    @Test
    public void inputCodeNotFoundShowsDialog() throws Exception {
        CapturePersonalActivity scan = scanScreen().setup().get();
        // A 13-digit code that the stub server does not know.
        confirmCode(scan, "1111111111111");
        assertNotFoundDialogClearsInput(scan);
    }

    @Test
    public void confirmAfterNotFoundHandlesOnlyTheNewLookup() throws Exception {
        CapturePersonalActivity scan = scanScreen().setup().get();
        confirmCode(scan, "1111111111111");
        assertNotFoundDialogClearsInput(scan);
        confirmCode(scan, "4550583123456");
        waitFor(scan::isFinishing);
        // Only the first lookup's dialog was shown, so the earlier not-found reply held in the
        // result LiveData did not raise a second dialog when the new lookup started.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("E455123-000 BPL", resultInMain(scan));
    }

    @Test
    public void unreachableServerShowsNotFoundDialog() throws Exception {
        CapturePersonalActivity scan = scanScreen().setup().get();
        // This server is started and stopped at once, so its URL no longer answers.
        ShopApiServer closed = new ShopApiServer(Path.of("stubs/shop-data.csv"), "/hk", 0);
        closed.stop();
        // Set after the first screen's setup. A second screen is then built from the same intent
        // to run the lookup.
        System.setProperty(NetworkModule.API_BASE_URL, closed.baseUrl());
        scan = Robolectric.buildActivity(CapturePersonalActivity.class, scanIntent).setup().get();
        confirmCode(scan, "4550583123456");
        // The test expects an unreachable server to show the same dialog as an unknown code.
        assertNotFoundDialogClearsInput(scan);
    }

    @Test
    public void codeOfTwelveDigitsOrLessSendsNothing() {
        CapturePersonalActivity scan = scanScreen().setup().get();
        // Twelve digits, one fewer than the 13-digit codes used elsewhere.
        confirmCode(scan, "455058312345");
        // The check relies on the screen observing the result LiveData only once it starts a
        // lookup.
        assertFalse(scan.getScanCodeViewModel().getScanCodeResultLive().hasObservers());
    }

    private static RecyclerView openHistory(CapturePersonalActivity scan) {
        // Clicking history shows its panel. The list is then measured and laid out at 1000 by
        // 1000, so that it creates the rows findViewHolderForAdapterPosition returns.
        scan.findViewById(R.id.scan_history).performClick();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.scan_code_tab_history).getVisibility());
        RecyclerView list = scan.findViewById(R.id.scan_history_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static void addHistory(String code, String spu, long time) {
        ContentValues row = new ContentValues();
        row.put("scan_code", code);
        row.put("spu", spu);
        row.put("time", time);
        // Inserts through a fresh helper, which creates the table on first open.
        // try-with-resources closes the helper before the screen reads the same database file.
        try (ScanHistoryHelper helper = new ScanHistoryHelper(RuntimeEnvironment.getApplication())) {
            helper.getWritableDatabase().insert("scan_history", null, row);
        }
    }

    @Test
    public void historyListedAndTappedReturnsProductToMain() {
        // Times are epoch milliseconds, 100 seconds apart. The DAO orders rows by id, so insertion
        // order decides the list positions.
        addHistory("4550583123456", "E455123-000", 1_700_000_000_000L);
        addHistory("4550583765432", "E460987-000", 1_700_000_100_000L);
        CapturePersonalActivity scan = scanScreen().setup().get();
        RecyclerView list = openHistory(scan);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        // Only the scan code and product code are checked. The time that follows them depends on
        // the time zone.
        assertTrue(second.getText().toString().startsWith("4550583765432  E460987-000"));
        second.performClick();
        assertEquals(100, shadowOf(scan).getResultCode());
        // The tap returns the row's product code together with the default site.
        assertEquals("E460987-000 BPL", resultInMain(scan));
    }

    @Test
    public void historyCleared() {
        addHistory("4550583123456", "E455123-000", 1_700_000_000_000L);
        CapturePersonalActivity scan = scanScreen().setup().get();
        // One stored row gives one list item and hides the empty view.
        assertEquals(1, openHistory(scan).getAdapter().getItemCount());
        assertEquals(View.GONE, scan.findViewById(R.id.scan_code_history_no_data).getVisibility());
        // Clearing empties the adapter at once. Reopening the panel then shows the empty view
        // alongside the list.
        scan.findViewById(R.id.scan_history_clear_button).performClick();
        assertEquals(0, ((RecyclerView) scan.findViewById(R.id.scan_history_recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, openHistory(scan).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.scan_code_history_no_data).getVisibility());
    }

    private static void assertPanel(CapturePersonalActivity scan, int shown) {
        // The given panel must be visible and the other three gone.
        for (int id : new int[] {R.id.detectable_layout, R.id.scan_fun_tab, R.id.scan_code_input, R.id.scan_code_tab_history}) {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, scan.findViewById(id).getVisibility());
        }
    }

    @Test
    public void panelsOpenAndCloseByButtonAndBackKey() {
        CapturePersonalActivity scan = scanScreen().setup().get();
        assertPanel(scan, R.id.detectable_layout);
        scan.findViewById(R.id.scan_fun).performClick();
        assertPanel(scan, R.id.scan_fun_tab);
        scan.findViewById(R.id.scan_code_fun_back_title).performClick();
        assertPanel(scan, R.id.detectable_layout);
        scan.findViewById(R.id.scan_input).performClick();
        assertPanel(scan, R.id.scan_code_input);
        scan.findViewById(R.id.scan_code_input_back_title).performClick();
        assertPanel(scan, R.id.detectable_layout);

        scan.findViewById(R.id.scan_history).performClick();
        // Back while a panel is open returns false and switches to the scanner panel instead of
        // closing the screen.
        assertFalse(scan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertPanel(scan, R.id.detectable_layout);
        assertFalse(scan.isFinishing());
        // The back title on the scanner panel finishes the screen.
        scan.findViewById(R.id.scan_code_back_title).performClick();
        assertTrue(scan.isFinishing());
    }

    private static LocationManager gpsOn(CapturePersonalActivity scan) {
        LocationManager locations = (LocationManager) scan.getSystemService(Context.LOCATION_SERVICE);
        // Turns on the GPS provider in the shadow. Each test seeds the location itself.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    @Test
    public void siteIdTakenFromGrantedGpsLocation() throws Exception {
        ActivityController<CapturePersonalActivity> controller = scanScreen();
        Application app = RuntimeEnvironment.getApplication();
        // Permission and last known location are set before setup, because the screen reads them
        // in onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.30);
        here.setLongitude(114.17);
        // The activity instance already exists before setup, so its LocationManager can be seeded
        // at this point.
        shadowOf(gpsOn(controller.get())).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CapturePersonalActivity scan = controller.setup().get();
        // The site lookup resolves the stub's site id 2001 for this point.
        waitFor(() -> scan.getFromSiteId().equals("2001"));
        // The coordinates are also saved for store pickup, with longitude stored as its decimal
        // string.
        assertEquals("114.17", app.getSharedPreferences(StorePickupUtils.PREFS, Context.MODE_PRIVATE).getString("longitude", null));
        // No toast appears, unlike the case below with no permission.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void noCityNearLocationKeepsDefaultSite() throws Exception {
        Path data = Files.createTempFile("shop-data", ".csv");
        // One product row and no store rows, so no city lies near any location.
        Files.writeString(data, "product,4550583123456,E455123-000\n");
        ShopApiServer noStores = new ShopApiServer(data, "/hk", 0);
        try {
            ActivityController<CapturePersonalActivity> controller = scanScreen();
            // Replaces the URL that scanScreen set, before the scan screen is set up.
            System.setProperty(NetworkModule.API_BASE_URL, noStores.baseUrl());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            // A new Location has latitude and longitude of 0.
            shadowOf(gpsOn(controller.get())).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            CapturePersonalActivity scan = controller.setup().get();
            // Taken from the screen's own ViewModelStore, so this is the same StorePickupViewModel
            // the screen uses.
            StorePickupViewModel cities = new ViewModelProvider(scan).get(StorePickupViewModel.class);
            waitFor(() -> cities.getCityData().getValue() != null);
            // The city reply holds an empty list, and the site stays at its default.
            assertTrue(cities.getCityData().getValue().getResp().isEmpty());
            assertEquals("BPL", scan.getFromSiteId());
        } finally {
            noStores.stop();
            // The server is stopped and the temp file removed even when an assertion fails.
            Files.delete(data);
        }
    }

    @Test
    public void gpsWithoutPermissionToastsAndKeepsDefaultSite() {
        ActivityController<CapturePersonalActivity> controller = scanScreen();
        // GPS is on, but no location permission is granted.
        gpsOn(controller.get());
        CapturePersonalActivity scan = controller.setup().get();
        assertEquals(scan.getString(R.string.please_open_gps_service), ShadowToast.getTextOfLatestToast());
        assertEquals("BPL", scan.getFromSiteId());
    }

    @Test
    public void scanCameraFragmentHostedShowsScanner() {
        // Called only to start MainActivity, which hosts the fragment.
        scanScreen();
        com.dorritor.ja.catalogue.presentation.scanCode.ScanCameraFragment fragment =
                com.dorritor.ja.catalogue.presentation.scanCode.ScanCameraFragment.Companion.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists for the check.
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // isShown is true only when the scanner and all its ancestors are visible and attached to
        // a window.
        assertTrue(fragment.getScanner(fragment.requireView()).isShown());
    }

    @Test
    public void bindingInflateReturnsItsViews() {
        // Inflated without a parent, straight from the application's inflater.
        com.dorritor.ja.catalogue.databinding.ActivityCapturePersonalBinding binding =
                com.dorritor.ja.catalogue.databinding.ActivityCapturePersonalBinding.inflate(
                        android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(binding.zxingQrcodeScanner);
        // The binding's root is the view held in its frameLayout15 field.
        assertEquals(binding.getRoot(), binding.frameLayout15);
        assertEquals(R.id.et_pwd, binding.etPwd.getId());
        assertEquals(R.id.scan_history_clear_button, binding.scanHistoryClearButton.getId());
        // The code-input panel starts out hidden.
        assertEquals(View.GONE, binding.scanCodeInput.getVisibility());
    }
}
