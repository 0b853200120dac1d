/*
 * Hosts the app's fragments, a main bottom bar tied to the NavController and a second bottom bar
 * that appears on back from a main page and forwards its selection to the main bar. Startup picks
 * the first destination from the Model's start type, then connects to Play Billing, looks up one
 * in-app product and checks the purchase history. A matching purchase hides and destroys the
 * banner ad; otherwise ads() shows the banner once a ping succeeds. Back navigation follows the
 * page name stored in the Model, and a second branch can show the in-app review dialog.
 */
package rsba.erv.bible.study.app;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rsba.erv.bible.study.app.model.Model;

public class MainActivity extends AppCompatActivity {
    /**
     * Package-private so that fragments in this package can navigate through the activity.
     */
    NavController navController;
    BottomNavigationView navViewMain;
    /**
     * Second bottom bar: hidden after any selection and shown again by onBackPressed when the
     * Model marks a main page.
     */
    BottomNavigationView navView1;
    AdView adView;

    ReviewInfo reviewInfo = null;
    ReviewManager reviewManager;

    BillingClient bClient;
    BillingResult bResult;
    /**
     * Set only after a successful product details query; pay and the purchase history check read
     * its first entry.
     */
    List< ProductDetails > pdList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.adView);
        // Stays hidden unless ads() runs and the ping succeeds.
        adView.setVisibility(View.GONE);

        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);

        navViewMain = findViewById(R.id.bnvBottom);

        navView1 = findViewById(R.id.bnvBottom1);
        navView1.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Clearing the text screen flag and the current page makes later back presses use
                // the fallback branch of onBackPressed.
                Model.getInstance().setTextScreen(false);
                Model.getInstance().setCurPage("");
                navView1.setVisibility(View.INVISIBLE);

                // The selection is passed to the main bar, whose NavigationUI binding does the
                // navigation.
                switch (item.getItemId()) {
                    case R.id.navigation_daily:
                        navViewMain.setSelectedItemId(R.id.navigation_daily);
                        break;
                     case R.id.navigation_plan:
                        navViewMain.setSelectedItemId(R.id.navigation_plan);
                        break;
                     case R.id.navigation_bookmark:
                        navViewMain.setSelectedItemId(R.id.navigation_bookmark);
                        break;
                     case R.id.navigation_note_list:
                        navViewMain.setSelectedItemId(R.id.navigation_note_list);
                        break;
                     case R.id.navigation_setting:
                        navViewMain.setSelectedItemId(R.id.navigation_setting);
                        break;
                }
                return true;
            }
        });

        // No start destination is pushed while the Model reports a theme change. A start type of
        // "daily" or "plan" opens that page, and null or any other value opens the main page.
        if (!Model.getInstance().isChangeTheme()) {
            if (Model.getInstance().getTypeStart1() != null) {
                if (Model.getInstance().getTypeStart1().compareTo("daily")==0) {
                    navController.navigate(R.id.navigation_daily);
                } else if (Model.getInstance().getTypeStart1().compareTo("plan")==0) {
                    navController.navigate(R.id.navigation_plan);
                } else {
                    navController.navigate(R.id.navigation_main);
                }
            } else {
                navController.navigate(R.id.navigation_main);
            }
        }

        BottomNavigationView navView = findViewById(R.id.bnvBottom);

        // Ties the main bottom bar to the NavController, so selecting an item navigates and the
        // selected item follows the destination.
        NavigationUI.setupWithNavController(navView, navController);

        // Billing decides the ad state: startBilling ends in payComplete or ads(), or in neither
        // if setup or the product lookup fails.
        startBilling();
    }

    /**
     * Returns true only if one ping exits with 0; it blocks the calling thread until the ping ends.
     * The address is the ping.host setting, a public DNS address unless set.
     */
    public boolean internet() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + System.getProperty("ping.host", "8.8.8.8"));
            int     exitValue = ipProcess.waitFor();
            // frees the process and closes its streams
            ipProcess.destroy();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        // A failed exec or an interrupted wait also counts as offline.
        return false;
    }

    /**
     * The ad stays hidden until ads initialize and an ad request is made; it is only shown when
     * the ping succeeds. The ping blocks, so it runs on its own thread and only the ad calls run
     * on the UI thread.
     */
    void ads() {
        new Thread(() -> {
            boolean online = internet();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(online) {
                        // Ads are initialized only after a successful ping, and the request and
                        // showing of the banner wait for the initialization callback.
                        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);
                                adView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back steps up a fixed chain of pages: article to subchapter, subchapter to chapter,
        // chapter to book, and from book it closes the activity. Example: pressing back on
        // "chapter" opens the book page.
        if (Model.getInstance().getCurPage().compareTo("article")==0) {
            navController.navigate(R.id.navigation_subchapter);
        } else if (Model.getInstance().getCurPage().compareTo("subchapter")==0) {
            navController.navigate(R.id.navigation_chapter);
        } else if (Model.getInstance().getCurPage().compareTo("chapter")==0) {
            navController.navigate(R.id.navigation_book);
        } else if (Model.getInstance().getCurPage().compareTo("book")==0) {
            finish();
        } else {
            // For any other page name, back pops the stack unless the Model marks a main page. In
            // that case it shows the second bar and opens the article list, first changing a
            // negative chapter number to 0 so a chapter is always selected.
            if (!Model.getInstance().isMainPunkt()) {
                navController.navigateUp();
            } else {
                navView1.setVisibility(View.VISIBLE);
                if (Model.getInstance().getSelChapterNum()<0) {
                    Model.getInstance().setSelChapterNum(0);
                }
                navController.navigate(R.id.navigation_article_list);
            }
        }
    }

    /**
     * Asks for review info asynchronously and starts the review dialog only when that request
     * succeeds.
     */
    void getReviewInfo() {
        reviewManager = ReviewManagerFactory.create(getApplicationContext());

        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();
                startReviewFlow();
            }
        });

    }

    public void startReviewFlow() {
        // Without review info from a successful request this does nothing.
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {

                }
            });
        }
    }

    void startBilling() {
        // Handles purchase results: only the first purchase is examined, and it is acknowledged
        // only when it is in the PURCHASED state and not yet acknowledged, so pending purchases
        // are left alone. The ad is removed only after the acknowledgment returns OK.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> products) {

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && products != null && !products.isEmpty()) {

                    Purchase purchase = products.get(0);
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {

                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        bClient.acknowledgePurchase(acknowledgePurchaseParams,new AcknowledgePurchaseResponseListener(){


                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.v("Onresposne", "Onresposne purchased "+billingResult.getResponseCode());
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    payComplete();
                                }
                            }


                        });
                    }
                }
            }

        };


        // The client carries the purchase listener above, so purchases started by pay() report
        // back through it.
        bClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        if (!(bClient.isReady())) {
            bClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    // After a successful connection, details are requested for the single in-app
                    // product whose id is the sku_id string resource.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {

                        List < QueryProductDetailsParams.Product > productList = new ArrayList<>();
                        productList.add(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(getResources().getString(R.string.sku_id))
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()
                        );

                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(productList)
                                        .build();
                        bClient.queryProductDetailsAsync(
                                queryProductDetailsParams,
                                new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(BillingResult billingResult,
                                                                         List<ProductDetails> productDetailsList) {

                                        // Continues only with a non-empty details list; otherwise
                                        // neither ads() nor payComplete runs and the ad stays
                                        // hidden.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                                            pdList = productDetailsList;

                                            if (bClient.isReady()) {
                                                bClient.queryPurchaseHistoryAsync(
                                                        QueryPurchaseHistoryParams.newBuilder()
                                                                .setProductType(BillingClient.ProductType.INAPP)
                                                                .build(),
                                                        new PurchaseHistoryResponseListener() {
                                                            @Override
                                                            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, List products) {

                                                                // Ownership is judged from the text form of the
                                                                // first history record: it must contain the
                                                                // product's id and must not contain
                                                                // "developerPayload" for payComplete to run. An
                                                                // empty or null history, or a record failing either
                                                                // test, shows ads instead.
                                                                if (products != null && !products.isEmpty() && products.get(0).toString().contains(pdList.get(0).getProductId()) && !products.get(0).toString().contains("developerPayload")) {
                                                                    payComplete();
                                                                } else {
                                                                    ads();
                                                                 }
                                                            }
                                                        }
                                                );
                                            }
                                        }

                                    }
                                }
                        );

                    }
                }
                @Override
                public void onBillingServiceDisconnected() {

                }

            });
        }
    }

    /**
     * Starts the purchase flow for the first queried product; the result arrives in the purchase
     * listener from startBilling. If the product details are not loaded yet, the exception is
     * caught and nothing happens.
     */
    void pay() {

        try {
            ProductDetails productDetails = pdList.get(0);

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    new ArrayList<>();
            productDetailsParamsList.add(
                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

            bResult = bClient.launchBillingFlow(MainActivity.this, billingFlowParams);
        } catch (Exception e) {

        }

    }

    /**
     * Billing callbacks call this, so the view changes are posted to the UI thread. The ad view is
     * hidden and then destroyed, so it is not shown again while this activity lives.
     */
    void payComplete() {
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.GONE);
                    adView.destroy();
                 }
            });
        } catch (Exception e) {

        }

    }


}
