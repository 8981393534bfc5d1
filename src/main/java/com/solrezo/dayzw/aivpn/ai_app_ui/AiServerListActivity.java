/*
 * Shows the VPN server list and sends the user's choice back to the calling screen through
 * setResult with a "PAGE" extra. The connected VPN from VpnManager is kept out of the list and
 * shown in its own "fastest" row with a separate check icon. onCreate loads the list, and
 * pull-to-refresh asks VpnManager again, with fresh entries coming back through onLoaded. A row or
 * fastest-row tap either stores the choice and finishes, or, while connected, opens AiDisconnect
 * and waits for an RxBus ValueHolder event to finish. The static selectedNode links these
 * handlers.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.ai_base.BaseActivity;
import com.solrezo.dayzw.aivpn.ai_base.response.VPNBean;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.utils.RxBus;
import app.utils.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.vpn.ValueHolder;
import app.vpn.VpnListCallback;
import app.vpn.VpnManager;
import app.vpn.AppLog;
import app.vpn.OnItemClickListener;

import app.ads.loader.AdSourceLoader;
import app.ads.loader.AdListener;

import app.location.adapter.LocationAdapter;

@ContentView(R.layout.activity_server_list_ai)
public class AiServerListActivity extends BaseActivity implements VpnListCallback, View.OnClickListener {
    /**
     * Static, so it outlives this activity instance. Row clicks, fastest-row clicks and onCreate
     * write it; the disconnect handler and onLoaded read it to match by city and ip.
     */
    private static VPNBean selectedNode;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout smartRefreshLayout;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.fastest_server_layout)
    private LinearLayout fastest_server_layout;
    @ViewInject(R.id.text_best_desc)
    private TextView text_best_desc;
    @ViewInject(R.id.text_best_delay)
    private TextView text_best_delay;
    @ViewInject(R.id.image_best_check)
    private ImageView image_best_check;
    private LocationAdapter serverListAdapter;
    /**
     * After onCreate this is the list returned by getVpnList. onLoaded refills this same object
     * with clear and addAll instead of reassigning it, so the reference passed to the adapter
     * stays the one that changes.
     */
    private List<VPNBean> mNodeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.server_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTopPadding(toolbar);

        // Passing this activity as the VpnListCallback is what routes the refreshed list into
        // onLoaded, which also ends the refresh animation.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                VpnManager.getInstance().requestVpnList(AiServerListActivity.this, true);
            }
        });

        // The fastest row mirrors the connected VPN's delay and chosen flag. With no connected VPN
        // the row keeps its layout defaults.
        if (VpnManager.getInstance().getConnectedVpn() != null) {
            VPNBean vpnBean = VpnManager.getInstance().getConnectedVpn();
            text_best_delay.setText(vpnBean.getDelayString());
            if (vpnBean.isChosen()) {
                image_best_check.setImageResource(R.mipmap.ap_ic_server_check);
            } else {
                image_best_check.setImageResource(R.mipmap.ap_ic_server_check_un);
            }
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //get the vpn list and set recycler adapter
        mNodeList = VpnManager.getInstance().getVpnList();
        // If the connected entry is chosen, it is removed from the list and every row is
        // unchecked, so only the fastest row shows a check. List.remove matches by equals.
        // Otherwise the manager's selected VPN is remembered for later matching.
        if (mNodeList.size() != 0) {
            VPNBean bean = VpnManager.getInstance().getConnectedVpn();
            if (bean != null && bean.isChosen()) {
                mNodeList.remove(bean);
                for (VPNBean item : mNodeList) {
                    item.setChosen(false);
                }
            } else {
                selectedNode = VpnManager.getInstance().getSelectedVpn();
            }
        }
        serverListAdapter = new LocationAdapter(this, mNodeList);
        recyclerView.setAdapter(serverListAdapter);

        AppLog.warn(" ------> size --> " + mNodeList.size());
        VpnManager.getInstance().showAds(this);
        VpnManager.getInstance().reportEvent("event_servers_page", "");

        // Clears every row's flag and unchecks the fastest entry, writing it back to VpnManager.
        // While connected, the choice is only kept in selectedNode until AiDisconnect's event
        // arrives. Otherwise it is stored at once and the page finishes with "connect".
        serverListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                for (VPNBean item : mNodeList) {
                    item.setChosen(false);
                }
                selectedNode = mNodeList.get(position);
                //set all top best connection unchecked
                VPNBean bestVpn = VpnManager.getInstance().getConnectedVpn();
                if (null != bestVpn) {
                    bestVpn.setChosen(false);
                    VpnManager.getInstance().setConnectedVpn(bestVpn);
                }
                if (VpnManager.isConnected()) {
                    Intent intent = new Intent(AiServerListActivity.this, AiDisconnect.class);
                    startActivity(intent);
                } else {
                    VpnManager.getInstance().setSelectedVpn(mNodeList.get(position));
                    backToHome();
                }
            }
        });

        listenDisconnect();
        fastest_server_layout.setOnClickListener(this);
    }

    private void listenDisconnect() {
        // Observes on the looper of the calling thread, which is the main looper when called from
        // onCreate. The outer catch swallows anything thrown while handling an event, so it does
        // not reach the subscriber's error path.
        addDisposable(RxBus.getInstance().toObservable(ValueHolder.class).observeOn(AndroidSchedulers.from(Looper.myLooper())).subscribe(valueHolder -> {
            try {
                // 1006: disconnect action sent while the server list is open
                if (valueHolder.getValue() == 1006) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            try {
                                // Throws if selectedNode or the connected VPN is null, and the
                                // catch below then just goes home. Matching here is by city and ip.
                                if (selectedNode.getCity().equals(VpnManager.getInstance().getConnectedVpn().getCity())
                                        && selectedNode.getIp().equals(VpnManager.getInstance().getConnectedVpn().getIp())) {
                                    // The pending choice is the connected server itself, so it
                                    // becomes the chosen fastest entry. All rows are unchecked and
                                    // both connected and selected are set to it before leaving.
                                    VPNBean thisOne = VpnManager.getInstance().getConnectedVpn();
                                    thisOne.setChosen(true);
                                    selectedNode = thisOne;
                                    image_best_check.setImageResource(R.mipmap.ap_ic_server_check);
                                    for (VPNBean item : mNodeList) {
                                        item.setChosen(false);
                                    }
                                    //set it as connected and leave home
                                    VpnManager.getInstance().setConnectedVpn(thisOne);
                                    VpnManager.getInstance().setSelectedVpn(thisOne);
                                    serverListAdapter.notifyDataSetChanged();
                                    backToHome();
                                } else {
                                    //set the selected node and leave home
                                    VpnManager.getInstance().setSelectedVpn(selectedNode);
                                    backToHome();
                                }
                            } catch (Throwable throwable) {
                                //If error then just go to home
                                backToHome();
                            }
                        }
                    });
                }
            } catch (Throwable throwable) {
            }
        }));
    }

    /**
     * Both exits finish with RESULT_OK and differ only in the "PAGE" extra: "connect" after a
     * choice, "servers" when the user just backs out.
     */
    private void backToHome() {
        Intent intent = new Intent();
        intent.putExtra("PAGE", "connect");
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void returnHome() {
        Intent intent = new Intent();
        intent.putExtra("PAGE", "servers");
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResults();
        }
        return true;
    }

    /**
     * May be called off the UI thread, so all work is posted to it. The copy keeps the removal
     * from touching the list the caller passed. An empty result ends the refresh but leaves the
     * current rows in place.
     */
    @Override public void onLoaded(List<VPNBean> nodeList) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                ArrayList<VPNBean> vpnBeans = new ArrayList<>(nodeList);
                smartRefreshLayout.finishRefresh();
                if (vpnBeans.size() != 0) {
                    VPNBean bean = VpnManager.getInstance().getConnectedVpn();
                    // Chosen flags are rebuilt only when a VPN is connected. A row is checked when
                    // its city and ip both equal selectedNode's; for example, a refresh after
                    // picking a row re-checks the matching fresh entry. Without a connected VPN,
                    // the flags stay as delivered.
                    if (bean != null) {
                        vpnBeans.remove(bean);
                        for (VPNBean item : vpnBeans) {
                            if (null != selectedNode && selectedNode.getCity().equals(item.getCity()) && selectedNode.getIp().equals(item.getIp())) {
                                item.setChosen(true);
                            } else {
                                item.setChosen(false);
                            }
                        }
                    }

                    mNodeList.clear();
                    mNodeList.addAll(vpnBeans);
                    serverListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setResults() {
        // A blank slot name skips the ad and returns straight away.
        String slotName = AdSourceLoader.getInstance().resolveSlotName("interstitial_one");
        if (!AppUtils.isBlank(slotName)) {
            AdSourceLoader.getInstance().showInterstitial(this, slotName, new AdListener() {
                // Both closing and failure lead to returnHome, so backing out waits only until the
                // ad finishes either way.
                @Override public void onAdClosed() {
                    super.onAdClosed();
                    returnHome();
                }

                @Override public void onAdFailed(String message) {
                    super.onAdFailed(message);
                    returnHome();
                }
            });
        } else {
            returnHome();
        }
    }

    @Override public void onClick(View view) {
        // While connected, the connected VPN becomes selectedNode and AiDisconnect is opened. The
        // disconnect event then finds it matching and finishes with it chosen.
        if (view.getId() == R.id.fastest_server_layout) {
            if (VpnManager.isConnected()) {
                selectedNode = VpnManager.getInstance().getConnectedVpn();
                Intent intent = new Intent(this, AiDisconnect.class);
                startActivity(intent);
            } else {
                VPNBean vpnBean = VpnManager.getInstance().getConnectedVpn();
                if (null != vpnBean) {
                    // The tap toggles the chosen flag. Only turning it on spreads the choice to
                    // the rows and VpnManager and finishes. A tap that turns it off just clears
                    // the flag and stays on this page.
                    boolean wasChecked = vpnBean.isChosen();
                    vpnBean.setChosen(!wasChecked);
                    if (vpnBean.isChosen()) {
                        selectedNode = vpnBean;
                        image_best_check.setImageResource(R.mipmap.ap_ic_server_check);
                        for (VPNBean item : mNodeList) {
                            item.setChosen(false);
                        }
                        VpnManager.getInstance().setConnectedVpn(vpnBean);
                        VpnManager.getInstance().setSelectedVpn(vpnBean);
                        serverListAdapter.notifyDataSetChanged();
                        backToHome();
                    }
                }
            }
        }
    }
}
