/*
 * Answers billing calls from a local file and fixed codes instead of Google Play; calls other than
 * the four answered throw.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Store's in-app billing service (API 3), which no device here has. It
 * supports billing, takes its products from stubs/billing-products.json, owns no purchases and
 * answers every buy request unpaid. Only the calls that the billing library makes are answered.
 */
public class InAppBillingService extends IInAppBillingService.Stub {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        List<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> details = new ArrayList<>();
        try {
            // The file is read relative to the working directory on every call, and products match
            // on productId alone, so the requested type is ignored, unlike Google Play.
            JSONArray products = new JSONArray(new String(Files.readAllBytes(
                    Paths.get("stubs/billing-products.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (ids.contains(product.getString("productId"))) details.add(product.toString());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Google Play returns a BUY_INTENT for the purchase flow; this bundle has only the
        // canceled code.
        return response(RESULT_USER_CANCELED);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return bundle;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        throw new UnsupportedOperationException();
    }
}
