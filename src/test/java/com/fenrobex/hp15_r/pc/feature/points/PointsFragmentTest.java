/*
 * Exercises the points screen with billing service objects put in place by Start.installPlayStore:
 * products come from a JSON file, and no buy request is ever paid. points builds MainActivity,
 * opens the points item and lets a second pass so the billing replies arrive. Each test installs
 * or blocks the service before calling points, since the screen reaches billing when it opens.
 * Purchases are simulated by calling onProductPurchased directly.
 */
package com.fenrobex.hp15_r.pc.feature.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.fenrobex.hp15_r.pc.R;
import com.fenrobex.hp15_r.pc.Start;
import com.fenrobex.hp15_r.pc.feature.MainActivity;
import com.fenrobex.hp15_r.pc.util.AppSharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The points screen against the Play Store's billing stand-in, installed as the start installs it. */
@RunWith(RobolectricTestRunner.class)
public class PointsFragmentTest {

    /** The stand-in, noting which products it is asked to sell. */
    private static class Billing extends InAppBillingService {
        /**
         * Records each requested sku in call order, then answers as the base class does, so no
         * purchase completes.
         */
        final List<String> buyRequests = new ArrayList<>();

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            buyRequests.add(sku);
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    }

    private MainActivity main;

    private PointsFragment points() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3 is MainActivity's private id for the points item.
        shadowOf(main).clickMenuItem(3);
        // letTimePass rather than one idle, because billing replies come back through background
        // threads.
        Start.letTimePass(Duration.ofSeconds(1));
        return (PointsFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Each row is a single TextView, read in laid-out order.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    private String counter() {
        return ((TextView) main.findViewById(R.id.points_counter)).getText().toString();
    }

    @Test
    public void listsThePointPackagesFromBilling() throws Exception {
        Start.installPlayStore(new InAppBillingService());
        points();
        // 500 is the balance before any purchase. The four rows are the point products, each with
        // amount and price.
        assertEquals("Your points: 500", counter());
        assertEquals(List.of("1000 points ($0.99)", "1500 points ($1.49)", "2000 points ($1.99)", "2500 points ($2.49)"),
                texts(main.findViewById(R.id.rv_item)));
    }

    @Test
    public void billingUnavailableShowsAToast() throws Exception {
        // A device without the Play Store: nothing answers the billing library's bind request.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        points();
        // With no service to bind, the screen shows its billing-not-allowed toast.
        assertEquals(main.getString(R.string.app_billing_not_allow), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageClickBuysThatPackageAndUnpaidAddsNothing() throws Exception {
        Billing billing = new Billing();
        Start.installPlayStore(billing);
        points();
        ((RecyclerView) main.findViewById(R.id.rv_item)).getChildAt(2).performClick();
        // Lets the click's buy request reach the service.
        Start.letTimePass(Duration.ofMillis(100));
        // Row 2, counting from 0, is the 2000-point package. The service answers canceled, so the
        // balance stays 500.
        assertEquals(List.of("points_2000"), billing.buyRequests);
        assertEquals(500, AppSharedData.getPoints());
    }

    @Test
    public void pointsPurchaseAddsPointsByPackage() throws Exception {
        Start.installPlayStore(new InAppBillingService());
        // Stands in for a paid purchase: the 1500-point package brings 500 to 2000, and the
        // counter updates at once.
        points().onProductPurchased("points_1500", null);
        assertEquals(2000, AppSharedData.getPoints());
        assertEquals("Your points: 2000", counter());
    }

    @Test
    public void monthPurchaseSetsPremiumMonthsAhead() throws Exception {
        Start.installPlayStore(new InAppBillingService());
        // The three-month plan turns premium on with an end date three months ahead. The 60 000 ms
        // delta covers the time between that call and this Calendar.
        points().onProductPurchased("premium_3_months", null);
        Calendar inThreeMonths = Calendar.getInstance();
        inThreeMonths.add(Calendar.MONTH, 3);
        assertTrue(AppSharedData.isSup());
        assertEquals(inThreeMonths.getTimeInMillis(), AppSharedData.getEndDate(), 60_000);
        // While premium, the counter shows "Premium" instead of a point count.
        assertEquals("Premium", counter());
    }

    @Test
    public void subscribeDialogListsThePlansBuysOneAndCancelCloses() throws Exception {
        Billing billing = new Billing();
        Start.installPlayStore(billing);
        points();
        // The subscribe button opens a dialog listing the premium plans; the 100 ms lets its rows
        // fill.
        main.findViewById(R.id.btn_subscribes).performClick();
        Start.letTimePass(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView plans = dialog.findViewById(R.id.rv_sub_list);
        assertEquals(List.of("Premium, 1 month ($2.99)", "Premium, 2 months ($4.99)", "Premium, 3 months ($6.99)"), texts(plans));

        plans.getChildAt(1).performClick();
        // Row 1 is the two-month plan. The request is checked without waiting, so it is made
        // before performClick returns.
        assertEquals(List.of("premium_2_months"), billing.buyRequests);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
