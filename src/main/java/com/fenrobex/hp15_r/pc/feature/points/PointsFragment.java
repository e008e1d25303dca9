/*
 * Shows the user's point balance or premium state and lets them buy point packs or month
 * subscriptions through the anjlab BillingProcessor. Setup runs in onViewCreated in a fixed order:
 * first the views and list adapter, then the balance text from AppSharedData, then the processor.
 * The processor's onBillingInitialized callback fetches SkuDetails for both product id arrays and
 * fills the point list. A click on a row, whether in the main list or in the subscription dialog,
 * starts a purchase. onActivityResult forwards the result to the processor, and onProductPurchased
 * matches the bought id against the two fetched lists to credit points or extend premium in
 * AppSharedData.
 */
package com.fenrobex.hp15_r.pc.feature.points;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fenrobex.hp15_r.pc.R;
import com.fenrobex.hp15_r.pc.util.AppSharedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PointsFragment extends Fragment implements BillingProcessor.IBillingHandler, PointAdapter.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "PointsFragment";

    private ProgressBar progress_bar;
    private TextView points_counter;

    /**
     * Created in initBilling and released in onDestroy; its callbacks arrive through the
     * IBillingHandler methods below.
     */
    private BillingProcessor bp;

    private PointAdapter mProductAdapter;
    /**
     * Both lists are filled in onBillingInitialized only when one-time purchases are supported;
     * until then they are null.
     */
    private List<SkuDetails> purchaseListingDetailsPoints;
    private List<SkuDetails> purchaseListingDetailsMonth;

    /**
     * Kept so the dialog's cancel button can dismiss it.
     */
    private AlertDialog mSubDialog;

    public static PointsFragment newInstance(){
        return new PointsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_points, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initData writes into points_counter and initBilling
        // shows progress_bar.
        initView(view);

        initData();

        initBilling();
    }

    private void initData() {
        // Premium state takes priority over the point balance in the counter text.
        if (AppSharedData.isSup())
            points_counter.setText(R.string.premium);
        else
            points_counter.setText(getString(R.string.your_points, String.valueOf(AppSharedData.getPoints())));
    }

    private void initBilling() {

        // The string resource is passed as the library's license key argument, and this fragment
        // acts as the billing handler.
        bp = new BillingProcessor(getContext(), getString(R.string.in_app_billing), this);
        // The spinner stays visible until onBillingInitialized, onBillingError,
        // onPurchaseHistoryRestored or onProductPurchased hides it.
        progress_bar.setVisibility(View.VISIBLE);

        // Only warns the user; the processor has already been created either way.
        if (!BillingProcessor.isIabServiceAvailable(getContext())) {
            Toast.makeText(getActivity(), R.string.app_billing_not_allow, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(View view) {

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.points);

        progress_bar = view.findViewById(R.id.progress_bar);

        points_counter = view.findViewById(R.id.points_counter);
        Button subscribes = view.findViewById(R.id.btn_subscribes);
        Button restore = view.findViewById(R.id.btn_restore);
        RecyclerView rv_item = view.findViewById(R.id.rv_item);

        subscribes.setOnClickListener(this);
        restore.setOnClickListener(this);

        rv_item.setLayoutManager(new LinearLayoutManager(getContext()));
        mProductAdapter = new PointAdapter(getActivity());
        mProductAdapter.setOnItemClickListener(this);
        rv_item.setAdapter(mProductAdapter);

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        if (details!=null)
             Log.e(TAG, "onProductPurchased: " + productId + ":" + details.purchaseInfo.responseData);
        progress_bar.setVisibility(View.GONE);
        // Point packs are checked before months, and the first case-insensitive id match returns,
        // so each callback credits at most one product.
        for (int i = 0; i < purchaseListingDetailsPoints.size(); i++) {
            if (purchaseListingDetailsPoints.get(i).productId.equalsIgnoreCase(productId)){
                addPointToUserAndUpdateUi( purchaseListingDetailsPoints.get(i).productId);
                return;
            }
        }
        for (int i = 0; i < purchaseListingDetailsMonth.size(); i++) {
            if (purchaseListingDetailsMonth.get(i).productId.equalsIgnoreCase(productId)){
                addMonthsToUserAndUpdateUi( purchaseListingDetailsMonth.get(i).productId);
                return;
            }
        }
    }

    private void addMonthsToUserAndUpdateUi(String productId) {
        // The id's index in list_month_product_id picks the length: index 0, 1 or 2 gives 1, 2 or
        // 3 months. An id that is not found leaves pos at 0 and counts as one month, while an
        // index of 3 or more adds nothing.
        String[] product_id_list = getResources().getStringArray(R.array.list_month_product_id);
        int pos = 0;
        for (int i = 0; i < product_id_list.length; i++) {
            if (product_id_list[i].equalsIgnoreCase(productId)){
               pos = i;
               break;
            }
        }
        switch (pos){
            case 0:
                addMonth(1);
                break;
            case 1:
                addMonth(2);
                break;
            case 2:
                addMonth(3);
                break;
        }
    }

    private void addMonth(int i) {
        AppSharedData.setSup(true);
        // The end date is counted from the current time, so buying 2 months stores now plus two
        // months, in epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH,i);
        AppSharedData.setEndDate(calendar.getTime().getTime());
        points_counter.setText(R.string.premium);
    }

    private void addPointToUserAndUpdateUi(String productId) {
        // The index in list_product_id maps to points: 0 gives 1000, 1 gives 1500, 2 gives 2000
        // and 3 gives 2500. An unmatched id stays at index 0 and gives 1000.
        String[] product_id_list = getResources().getStringArray(R.array.list_product_id);
        int pos = 0;
        for (int i = 0; i < product_id_list.length; i++) {
            if (product_id_list[i].equalsIgnoreCase(productId)){
                pos = i;
                break;
            }
        }
        switch (pos){
            case 0:
                addPoints(1000);
                break;
            case 1:
                addPoints(1500);
                break;
            case 2:
                addPoints(2000);
                break;
            case 3:
                addPoints(2500);
                break;
        }
    }

    private void addPoints(int p) {
       // Adds to the stored balance and writes it back; for example, a stored 500 plus the index 2
       // pack gives 2500, which is also shown.
       int d = p + AppSharedData.getPoints();
       AppSharedData.setPoint(d);
       points_counter.setText(getString(R.string.your_points, String.valueOf(d)));
    }

    @Override
    public void onPurchaseHistoryRestored() {
        progress_bar.setVisibility(View.GONE);
        Log.e(TAG, "onPurchaseHistoryRestored: ");
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        progress_bar.setVisibility(View.GONE);
        Log.e(TAG, "onBillingError: " + errorCode);
        if (error!=null){ error.printStackTrace(); }
    }

    @Override
    public void onBillingInitialized() {
        /*
         * Called when BillingProcessor was initialized and it's ready to purchase
         */
        progress_bar.setVisibility(View.GONE);
        // Product details are requested only when one-time purchases are supported; otherwise both
        // lists stay null and the point list stays empty.
        if (bp.isOneTimePurchaseSupported()){
            String[] product_id_list = getResources().getStringArray(R.array.list_product_id);
            String[] month_product_id_list = getResources().getStringArray(R.array.list_month_product_id);
            ArrayList<String> list = new ArrayList<>(Arrays.asList(product_id_list));
            ArrayList<String> listM = new ArrayList<>(Arrays.asList(month_product_id_list));
            // Month products are fetched here but only shown once the subscription dialog opens.
            purchaseListingDetailsMonth = bp.getPurchaseListingDetails(listM);
            purchaseListingDetailsPoints = bp.getPurchaseListingDetails(list);
            for (int i = 0; i < purchaseListingDetailsPoints.size(); i++) {
                Log.e(TAG, "onBillingInitialized: " + purchaseListingDetailsPoints.get(i).priceText);
            }
            // The main list shows only the point packs.
            mProductAdapter.setData(purchaseListingDetailsPoints);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e(TAG, "onActivityResult: " );

        // The processor gets the result first, and only results it does not handle reach the
        // default Fragment handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // bp is still null if the fragment is destroyed before onViewCreated has run initBilling.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position, SkuDetails data) {
        // Starts the purchase flow, whose outcome comes back through onActivityResult and then
        // onProductPurchased.
        bp.purchase(getActivity(), data.productId);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; only the subscribe button opens the month dialog.
        switch (v.getId()){
            case R.id.btn_subscribes:
                showAlert();
                break;
        }
    }

    private void showAlert() {
        // Inflated without a parent because the AlertDialog supplies its own container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.subscribes_dialog,null);

        findViews(view);

        mSubDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        mSubDialog.show();

        // Set after show, this makes the dialog frame transparent so only the inflated layout's
        // own background shows.
        mSubDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void findViews(View view) {
        Button cancel = view.findViewById(R.id.btn_cancel);
        RecyclerView rv_item = view.findViewById(R.id.rv_sub_list);

        cancel.setOnClickListener(v1 -> hideDialog());

        rv_item.setLayoutManager(new LinearLayoutManager(getContext()));
        // A separate adapter instance for subscription rows, whose click starts the purchase
        // directly, just as onItemClick does for point packs.
        PointAdapter adapter = new PointAdapter(getActivity());
        adapter.setOnItemClickListener((view1, position, data) -> bp.purchase(getActivity(), data.productId));
        rv_item.setAdapter(adapter);
        // Uses the month details fetched in onBillingInitialized.
        adapter.setData(purchaseListingDetailsMonth);
    }

    private void hideDialog() {
        if (mSubDialog!=null && mSubDialog.isShowing()){
            mSubDialog.dismiss();
        }
    }
}
