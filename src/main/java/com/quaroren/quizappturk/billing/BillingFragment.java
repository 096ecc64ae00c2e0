/*
 * A button click runs buy, which queries the subscription's details and launches the Play purchase
 * flow. Play then reports to the PurchasesUpdatedListener, which passes each purchase to
 * acknowledge, and a successful acknowledgement leads on to setMembership. The BillingClient is
 * built and connected in onViewCreated and closed in onDestroyView, so it lives only as long as
 * the view. Every failure along this path ends in the same toast from showNotPaid and leaves the
 * membership as it was.
 */
package com.quaroren.quizappturk.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.quaroren.quizappturk.MemberTypeViewModel;
import com.quaroren.quizappturk.R;
import com.quaroren.quizappturk.User;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Billing screen: buys the "premium" or "gold" subscription through Play Billing. The product ids
 * are the member types. A paid purchase is acknowledged, then written to "user/<uid>" with an end
 * date one month on.
 */
public class BillingFragment extends Fragment {

    /**
     * Created for each view in onViewCreated. Every query, purchase flow and acknowledgement goes
     * through it.
     */
    private BillingClient billingClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_billing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pending purchases are allowed, so a purchase can arrive in a state other than PURCHASED;
        // acknowledge handles that case.
        billingClient = BillingClient.newBuilder(requireActivity())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // A cancelled or failed flow gives a code other than OK and ends in
                        // showNotPaid. With OK, each purchase in the list is checked on its own.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                acknowledge(purchase);
                            }
                        } else {
                            showNotPaid();
                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Nothing waits for this: without a connection the product query of a button
                // fails and shows its toast.
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Opening this screen again connects again.
            }
        });

        view.findViewById(R.id.premiumBtn_BillingFragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member type constant doubles as the subscription's product id, so it must
                // match the id set up in Play.
                buy(User.PREMIUM_MEMBER);
            }
        });

        view.findViewById(R.id.goldBtn_BillingFragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(User.GOLD_MEMBER);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the connection together with the view. A later onViewCreated builds and connects a
        // new client.
        billingClient.endConnection();
    }

    /** Looks the subscription up and opens Play's purchase screen for it. */
    private void buy(String sku) {
        // The query asks for the SUBS type, so an in-app product with the same id would not be
        // found.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.SUBS)
                .build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                // An empty list means Play knows no subscription with this id. That case also ends
                // in the toast instead of launching a flow with nothing to buy.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    // The purchase result does not come back here. It goes to the
                    // PurchasesUpdatedListener set in onViewCreated.
                    billingClient.launchBillingFlow(requireActivity(), flowParams);
                } else {
                    showNotPaid();
                }
            }
        });
    }

    /**
     * Only a paid purchase is acknowledged and granted; a pending one changes nothing. Play refunds
     * a purchase that is never acknowledged, so the membership is written only after it.
     */
    private void acknowledge(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            showNotPaid();
            return;
        }

        // The acknowledgement is keyed by the purchase token, which identifies this one purchase.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The purchase's first product id becomes the member type. Each flow here buys
                    // one subscription, so the list holds that one id.
                    setMembership(purchase.getSkus().get(0));
                } else {
                    showNotPaid();
                }
            }
        });
    }

    /**
     * Writes the member type and an end date one month on, which MainActivity checks on start, and
     * sets the activity's member type so that locks and banners follow at once.
     */
    private void setMembership(String memberType) {
        // Calendar.add keeps the day of the month and the time, and clamps the day when the next
        // month is shorter. For example, day 31 followed by a 30-day month gives day 30.
        Calendar subscriptionEnd = Calendar.getInstance();
        subscriptionEnd.add(Calendar.MONTH, 1);

        // The record sits under the signed-in user's uid, so a user must be signed in when this
        // runs.
        DatabaseReference userReference = FirebaseDatabase.getInstance()
                .getReference()
                .child("user")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // These are two separate writes and neither is waited for, so the toast below appears
        // before they complete.
        userReference.child("memberType").setValue(memberType);
        userReference.child("subscriptionEndDate").setValue(subscriptionEnd.getTime());

        new ViewModelProvider(requireActivity()).get(MemberTypeViewModel.class)
                .setMemberType(memberType, requireActivity());

        Toast.makeText(requireActivity(), "Satın alma başarılı! Üyelik tipiniz: " + memberType, Toast.LENGTH_SHORT).show();
    }

    private void showNotPaid() {
        // Every failure path ends here: a code other than OK, an empty product list, a purchase
        // that is not PURCHASED, and a failed acknowledgement.
        Toast.makeText(requireActivity(), "Ödeme tamamlanmadı, üyeliğiniz değişmedi", Toast.LENGTH_SHORT).show();
    }
}
