/*
 * Drives wallet, recharge, VIP, prize, withdrawal and ledger screens under Robolectric and checks
 * both what they show and what the local test server recorded: logged POST lines, user records and
 * unpaid orders. Screens are opened either through the main screen's My tab or directly by intent,
 * and filled in with setText and taps on the main looper. Payment is finished in three ways: a
 * queued Alipay result, a WeChat answer built and sent to the pay entry, and payTheOrderOf marking
 * the server's order paid. Server-side state such as gifts, bound accounts and checkouts is
 * prepared through Peer.post before the screens load it. AppHost holds the shared server and the
 * queue of started intents; each test starts it, and tearDown stops it.
 */
package com.talrotro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talrotro.cn.activity.AccountDetailActivity;
import com.talrotro.cn.activity.AnchorWalletActivity;
import com.talrotro.cn.activity.BindAlipayActivity;
import com.talrotro.cn.activity.MainActivity;
import com.talrotro.cn.activity.MobileNumInputActivity;
import com.talrotro.cn.activity.RechargeActivity;
import com.talrotro.cn.activity.RewardRecordActivity;
import com.talrotro.cn.activity.WebViewActivity;
import com.talrotro.cn.activity.WithdrawCashActivity;
import com.talrotro.cn.bean.event.OpenVipSuccessEvent;
import com.talrotro.cn.fragment.WithdrawCashFragment;
import com.talrotro.cn.utils.SpUtils;
import com.talrotro.cn.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, recharge, VIP, lottery prizes, the anchor's wallet, withdrawal and the coin ledger. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Computed once when the class loads; time columns are only checked for this prefix, so the
     * tests never depend on the exact timestamps the server writes.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /** Opens the main screen (and so its socket) on the My tab, taps one of its entries and returns the intent it starts. */
    private static Intent fromMyTab(int entry) {
        MainActivity main = AppHost.open(new Intent(Intent.ACTION_MAIN).setClassName("com.talrotro.cn", MainActivity.class.getName()));
        // The home tab must finish loading before the tab switch, or the My tab's entries may not
        // exist yet.
        AppHost.awaitHomeTab(main);
        AppHost.tap(main.findViewById(R.id.rb_my));
        // The condition is already true, so this only lets the host run queued work, bounded by
        // 500 ms, so the My tab is laid out before the entry is clicked.
        AppHost.idleUntil(() -> true, 500);
        main.findViewById(entry).performClick();
        // Returns the started intent without opening it, so callers can check its target or extras
        // first.
        return AppHost.nextStarted(5000);
    }

    private static <T extends Activity> T openFromMyTab(int entry, Class<T> expected) {
        Intent next = fromMyTab(entry);
        // Checking the class name before opening makes a wrong entry fail with readable names
        // instead of a cast error inside AppHost.open.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppHost.open(next);
    }

    /** A tap, then the frame after it (as a finger gives: ButterKnife takes one tap a frame). */
    private static String text(View root, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass; returns the current
        // text, not a waited-for one.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void awaitText(View root, int id, String expected) {
        // Polls for up to 10 s for an exact match, for values that arrive from the server after
        // the screen opens.
        AppHost.idleUntil(() -> expected.equals(text(root, id)), 10000);
    }

    private static void awaitToast(String expected) {
        // String.valueOf turns a missing toast (null) into "null", so the comparison never throws
        // while no toast has been shown yet.
        AppHost.idleUntil(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }

    /**
     * setText skips the keyboard but still fires the field's TextWatchers and input filters, as
     * typing would.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Lines this test's server logged. */
    private static List<String> log() {
        // One line per request the server handled, in the server's own format.
        return AppHost.server().logLines();
    }

    private static boolean logged(String path, String... params) {
        for (String line : log()) {
            // The trailing space after the path keeps "recharge/coin" from matching a longer path;
            // each param is a plain substring, so "rechargeId=c2" would also match
            // "rechargeId=c20", and with no params any POST to the path counts.
            if (line.startsWith("POST /" + path + " ") && java.util.Arrays.stream(params).allMatch(line::contains)) {
                return true;
            }
        }
        return false;
    }

    private static ListView list(Activity a, int id, int rows) {
        ListView lv = a.findViewById(id);
        // Waits until an adapter is set and holds at least the given number of rows; more rows are
        // accepted.
        AppHost.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= rows, 10000);
        return lv;
    }

    /** The texts of one view in each row of a list, once it shows the rows. */
    private static List<String> rows(RecyclerView rv, int id, int count) {
        List<String> out = new ArrayList<>();
        AppHost.idleUntil(() -> {
            // Cleared on every poll so the list reflects one snapshot of the currently attached
            // children, not an accumulation across polls.
            out.clear();
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Only rows attached to the RecyclerView are read, and rows without the view are
                // skipped.
                TextView t = rv.getChildAt(i).findViewById(id);
                if (t != null) {
                    out.add(t.getText().toString());
                }
            }
            // Needs exactly count rows: for example, asking for 1 while 2 rows are shown keeps
            // polling until the 10 s limit runs out.
            return out.size() == count;
        }, 10000);
        return out;
    }

    /** Taps row i of a price list, then (once the dialog is drawn) the pay button, after choosing WeChat if asked. */
    private static void buy(ListView lv, int i, boolean wechat) {
        // Builds a fresh row view from the adapter and clicks it with position and id both i,
        // which fires the list's item listener that opens the pay dialog.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Takes the most recently created dialog, which is the one the click just made, and waits
        // up to 1 s for it to show.
        Dialog pay = ShadowDialog.getLatestDialog();
        AppHost.idleUntil(pay::isShowing, 1000);
        if (wechat) {
            AppHost.tap(pay.findViewById(R.id.wechat_rb));
        }
        // Without the WeChat tap the dialog's default choice is used; in these tests that default
        // logs payType=2, the Alipay path.
        AppHost.tap(pay.findViewById(R.id.pay_btn));
    }

    /** Pays the order the app just made, as Alipay and the back office would: the test's own act. */
    static void payTheOrderOf(String uid) {
        // Must run after the app has posted its order; waits up to 10 s for one to appear, then
        // marks the first unpaid order, and the assert fails if the server refuses to mark it.
        AppHost.idleUntil(() -> !AppHost.server().unpaidOrders(uid).isEmpty(), 10000);
        assertTrue(AppHost.server().markPaid(AppHost.server().unpaidOrders(uid).get(0)));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    // ------------------------------------------------------------------ wallet, diamonds, VIP

    @Test
    public void walletHeaderShowsTheServersBalanceAndVipState() {
        AppHost.start();
        AppHost.signIn("13800000001");
        RechargeActivity recharge = openFromMyTab(R.id.my_wallet_layout, RechargeActivity.class);
        View root = recharge.getWindow().getDecorView();
        // 500 is the balance this user starts with on the server; waiting for it means the header
        // has finished loading.
        awaitText(root, R.id.diamond_num_tv, "500");
        assertEquals("未开通", text(root, R.id.vip_flag_tv));
        // Loading the header also copies the balance and VIP state into SpUtils as strings.
        assertEquals("500", SpUtils.getInstance().getString("coinNum", ""));
        assertEquals("0", SpUtils.getInstance().getString("isVip", ""));
    }

    @Test
    public void rechargeDiamondsPaidByAlipayCreditsTheBalance() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        RechargeActivity recharge = openFromMyTab(R.id.my_wallet_layout, RechargeActivity.class);
        ListView lv = list(recharge, R.id.diamond_charge_lv, 4);
        // Queues the result the next Alipay pay call returns; every successful Alipay purchase in
        // this file uses the same pair.
        PayTask.setNextResultForTest("9000", "paid");
        buy(lv, 1, false);
        // The app's order only counts as paid once the server marks it, so the success toast is
        // awaited after this.
        payTheOrderOf(me.uid);
        awaitToast("支付成功");
        assertTrue(logged("recharge/coin", "rechargeId=c2", "payType=2"));
        // Row 1 is recharge c2, and the balance goes from 500 to 830, so c2 credits 330.
        assertEquals("830", AppHost.server().user(me.uid).get("userCoin").getAsString());
    }

    @Test
    public void unpaidAlipayAndWechatLeaveTheBalance() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        RechargeActivity recharge = openFromMyTab(R.id.my_wallet_layout, RechargeActivity.class);
        ListView lv = list(recharge, R.id.diamond_charge_lv, 4);
        // No Alipay result is queued here, so this purchase ends in the cancel toast.
        buy(lv, 0, false);
        awaitToast("支付已取消");
        buy(lv, 2, true);
        // WeChat is not installed under Robolectric, so only the toast appears; the c3 order has
        // still been posted.
        awaitToast("未安装微信");
        assertTrue(logged("recharge/coin", "rechargeId=c3", "payType=1"));
        // Both orders stay unpaid, and the balance is still the starting 500.
        assertEquals(2, AppHost.server().unpaidOrders(me.uid).size());
        assertEquals("500", AppHost.server().user(me.uid).get("userCoin").getAsString());
    }

    public static class VipEvents {
        int count;

        @Subscribe
        public void on(OpenVipSuccessEvent e) {
            count++;
        }
    }

    @Test
    public void buyVipPaidByAlipaySetsVip() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        AppHost.awaitHomeTab(AppHost.open(new Intent(Intent.ACTION_MAIN).setClassName("com.talrotro.cn", MainActivity.class.getName())));
        RechargeActivity recharge = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("tab", "tabVip"));
        // The "tabVip" extra opens the pager on page 1.
        assertEquals(1, ((ViewPager) recharge.findViewById(R.id.wallet_vp)).getCurrentItem());
        ListView lv = list(recharge, R.id.charge_lv, 3);
        VipEvents events = new VipEvents();
        // Registered just before the purchase and unregistered after the success toast, so the
        // count covers only this purchase.
        EventBus.getDefault().register(events);
        PayTask.setNextResultForTest("9000", "paid");
        buy(lv, 0, false);
        payTheOrderOf(me.uid);
        awaitToast("支付成功");
        EventBus.getDefault().unregister(events);
        assertTrue(logged("recharge/vip", "rechargeId=v1", "payType=2"));
        JsonObject user = AppHost.server().user(me.uid);
        assertEquals("1", user.get("isVip").getAsString());
        // Buying tier v1 leaves the user with vipLevel 2 on the server.
        assertEquals("2", user.get("vipLevel").getAsString());
        assertEquals("1", SpUtils.getInstance().getString("isVip", ""));
        // Exactly one event means the success path posted it once, not once per reload.
        assertEquals(1, events.count);
        // the reloaded tiers are drawn for a silver VIP: renew
        AppHost.idleUntil(() -> "续费".equals(text(lv.getAdapter().getView(0, null, lv), R.id.open_tv)), 10000);
    }

    /** WeChat's answer to a pay request, sent to the app's pay entry the way the SDK's channel sends one. */
    static Activity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        // The response is written into a Bundle the way the SDK does, and the token marks it as a
        // message for the entry activity.
        resp.toBundle(answer);
        answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.talrotro.cn";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        // send returns true once the SDK has started the target activity, which is the app's
        // WXPayEntryActivity.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // The started intent is opened as an activity, so callers can check that the pay entry
        // finished itself after handling the answer.
        return AppHost.open(AppHost.nextStarted(5000));
    }

    @Test
    public void wechatsAnswerReachesItsPayEntry() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        RechargeActivity recharge = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("tab", "tabVip"));
        ListView lv = list(recharge, R.id.charge_lv, 3);
        VipEvents events = new VipEvents();
        EventBus.getDefault().register(events);
        buy(lv, 0, true);
        // The v1 order exists on the server even though WeChat could not be opened, which is why a
        // later answer can complete it.
        awaitToast("未安装微信");
        // cancelled in WeChat: nothing changes
        assertTrue(wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // After the cancel answer the local VIP flag is still the unpaid value.
        assertEquals("0", SpUtils.getInstance().getString("isVip", ""));
        // paid: the pay event sets VIP and redraws the tiers
        payTheOrderOf(me.uid);
        assertTrue(wechatAnswers(BaseResp.ErrCode.ERR_OK).isFinishing());
        awaitToast("支付成功");
        EventBus.getDefault().unregister(events);
        assertTrue(logged("recharge/vip", "rechargeId=v1", "payType=1"));
        assertEquals("1", SpUtils.getInstance().getString("isVip", ""));
        assertEquals(1, events.count);
        AppHost.idleUntil(() -> "续费".equals(text(lv.getAdapter().getView(0, null, lv), R.id.open_tv)), 10000);
    }

    // ------------------------------------------------------------------ lottery and prizes

    @Test
    public void rechargePushOpensTheLotteryAndRecordsListIt() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        RechargeActivity recharge = openFromMyTab(R.id.my_wallet_layout, RechargeActivity.class);
        buy(list(recharge, R.id.diamond_charge_lv, 4), 0, false);
        payTheOrderOf(me.uid);
        // After a paid recharge the app itself starts the lottery page; the test does not tap
        // anything for it.
        Intent lottery = AppHost.nextStarted(10000);
        assertEquals(WebViewActivity.class.getName(), lottery.getComponent().getClassName());
        String url = lottery.getStringExtra("paramsUrl");
        // The URL must start with the server's lottery page and end with tokenId set to the user's
        // uid; the URL is the assertion message if this fails.
        assertTrue(url, url.startsWith(AppHost.server().url() + "/page/lottery") && url.endsWith("&tokenId=" + me.uid));
        AppHost.tap(recharge.findViewById(R.id.check_record_tv));
        Intent records = AppHost.nextStarted(5000);
        assertEquals(RewardRecordActivity.class.getName(), records.getComponent().getClassName());
        RewardRecordActivity page = AppHost.open(records);
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        // Two record rows, each with a timestamp checked below only for the current year.
        assertEquals(java.util.Arrays.asList("获得一次抽奖机会", "获得 10 元话费"), rows(rv, R.id.reward_tv, 2));
        assertTrue(rows(rv, R.id.time_tv, 2).get(0).startsWith(YEAR));
    }

    private static MobileNumInputActivity submitMobile(String mobile) {
        // The "id" extra is sent as order=L1 in the POST checked by the caller.
        MobileNumInputActivity input = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MobileNumInputActivity.class).putExtra("id", "L1"));
        type(input, R.id.phone_edt, mobile);
        AppHost.tap(input.findViewById(R.id.commit_btn));
        Dialog check = ShadowDialog.getLatestDialog();
        AppHost.idleUntil(check::isShowing, 1000);
        // The number is only sent after the confirmation dialog's OK is tapped.
        AppHost.tap(check.findViewById(R.id.tv_ok));
        return input;
    }

    @Test
    public void phoneNumberForAPrizeIsStored() {
        AppHost.start();
        AppHost.signIn("13800000001");
        MobileNumInputActivity input = submitMobile("13812345678");
        awaitToast("提交成功，请耐心等待！");
        assertTrue(input.isFinishing());
        assertTrue(logged("Active/addMobile", "order=L1", "mobile=13812345678"));
    }

    @Test
    public void emptyOrWrongNumberIsRefused() {
        AppHost.start();
        AppHost.signIn("13800000001");
        MobileNumInputActivity input = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MobileNumInputActivity.class).putExtra("id", "L1"));
        AppHost.tap(input.findViewById(R.id.commit_btn));
        // The empty field is refused at once, before any dialog, so the toast is read without
        // waiting.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        MobileNumInputActivity wrong = submitMobile("12345");
        // "12345" gets past the empty check and the confirmation dialog; the format refusal is
        // awaited, and the screen stays open.
        awaitToast("手机号码格式不正确");
        assertFalse(wrong.isFinishing());
    }

    // ------------------------------------------------------------------ the anchor's wallet and withdrawal

    @Test
    public void anchorWalletShowsIncomeAndWithdrawals() {
        AppHost.start();
        // A gift sent to uid 20001 before the anchor signs in becomes the anchor's +0.5 income
        // row.
        AppHost.peer("13800000001").post("UserMessage/sendGift", "toUid", "20001", "giftId", "1");
        AppHost.Peer anchor = AppHost.signIn("13900000001");
        anchor.post("UserInfo/bindAccount", "payRealname", "甜甜", "payAccount", "tian@example.com");
        // Money is posted in hundredths: 2000.0 shows as the -20元 withdrawal, and the current sum
        // is 120 - 20 + 0.5 = 100.5.
        anchor.post("Account/checkout", "type", "common", "money", "2000.0");
        AnchorWalletActivity wallet = openFromMyTab(R.id.wallet_img, AnchorWalletActivity.class);
        View root = wallet.getWindow().getDecorView();
        awaitText(root, R.id.current_sum_tv, "100.5");
        assertEquals("300.5", text(root, R.id.total_sum_tv));
        assertEquals("200", text(root, R.id.withdraw_sum_tv));
        assertEquals(java.util.Arrays.asList("+0.5元"), rows(wallet.findViewById(R.id.recycler_view), R.id.sum_tv, 1));
        AppHost.tap(wallet.findViewById(R.id.withdraw_rb));
        View withdrawals = null;
        // The withdrawal list belongs to WithdrawCashFragment, so its view is found by scanning
        // the attached fragments; if none is attached, withdrawals stays null and the next line
        // throws.
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof WithdrawCashFragment) {
                withdrawals = f.getView();
            }
        }
        List<String> sums = rows(withdrawals.findViewById(R.id.recycler_view), R.id.sum_tv, 1);
        assertEquals("-20元", sums.get(0));
    }

    private static WithdrawCashActivity openWithdraw() {
        AnchorWalletActivity wallet = openFromMyTab(R.id.wallet_img, AnchorWalletActivity.class);
        AppHost.tap(wallet.findViewById(R.id.withdraw_tv));
        Intent next = AppHost.nextStarted(5000);
        assertEquals(WithdrawCashActivity.class.getName(), next.getComponent().getClassName());
        WithdrawCashActivity withdraw = AppHost.open(next);
        // 120元 is the anchor's starting withdrawable balance; waiting for it ensures the screen
        // has loaded before any input.
        awaitText(withdraw.getWindow().getDecorView(), R.id.balance_tv, "120元");
        return withdraw;
    }

    @Test
    public void withdrawMovesIncomeOut() {
        AppHost.start();
        AppHost.Peer anchor = AppHost.signIn("13900000001");
        anchor.post("UserInfo/bindAccount", "payRealname", "甜甜", "payAccount", "tian@example.com");
        WithdrawCashActivity withdraw = openWithdraw();
        View root = withdraw.getWindow().getDecorView();
        assertEquals("tian@example.com", text(root, R.id.ali_account_tv));
        // Typing 50 is posted as money=5000.0 and lowers the balance from 120 to 70.
        type(withdraw, R.id.sum_edt, "50");
        AppHost.tap(withdraw.findViewById(R.id.withdraw_confirm_btn));
        awaitToast("申请提交成功，请耐心等待！");
        awaitText(root, R.id.balance_tv, "70元");
        assertTrue(logged("Account/checkout", "money=5000.0", "type=common"));
        // Exactly one checkout POST shows that one confirm tap sends one request.
        assertEquals(1, log().stream().filter(l -> l.startsWith("POST /Account/checkout ")).count());
    }

    @Test
    public void emptyOrTooLargeOrUnboundWithdrawalIsRefused() {
        AppHost.start();
        AppHost.Peer anchor = AppHost.signIn("13900000001");
        WithdrawCashActivity withdraw = openWithdraw();
        // A lone "." counts as no amount, the same as an empty field, and both refusals appear
        // without waiting.
        type(withdraw, R.id.sum_edt, ".");
        AppHost.tap(withdraw.findViewById(R.id.withdraw_confirm_btn));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.sum_edt, "");
        AppHost.tap(withdraw.findViewById(R.id.withdraw_confirm_btn));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.sum_edt, "50");
        AppHost.tap(withdraw.findViewById(R.id.withdraw_confirm_btn));
        // At this point no account is bound yet, so 50 is refused; this toast arrives
        // asynchronously, hence the wait.
        awaitToast("请先绑定支付宝账号");
        // The account is bound straight on the server, not through the screen, before the
        // too-large case is tried.
        anchor.post("UserInfo/bindAccount", "payRealname", "甜甜", "payAccount", "tian@example.com");
        type(withdraw, R.id.sum_edt, "500");
        AppHost.tap(withdraw.findViewById(R.id.withdraw_confirm_btn));
        awaitToast("可提现余额不足");
        // Refused withdrawals leave the shown balance at 120元.
        assertEquals("120元", text(withdraw.getWindow().getDecorView(), R.id.balance_tv));
    }

    @Test
    public void bindThenModifyTheAlipayAccount() {
        AppHost.start();
        AppHost.Peer anchor = AppHost.signIn("13900000001");
        WithdrawCashActivity withdraw = openWithdraw();
        AppHost.tap(withdraw.findViewById(R.id.bind_alipay_tv));
        Intent bindIntent = AppHost.nextStarted(5000);
        BindAlipayActivity bind = AppHost.open(bindIntent);
        AppHost.tap(bind.findViewById(R.id.bind_btn));
        // The form checks the name first, then the account, and shows one toast per tap.
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.name_edt, "甜甜");
        AppHost.tap(bind.findViewById(R.id.bind_btn));
        assertEquals("请输入您的支付宝账号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.alipay_account_edt, "tian@example.com");
        AppHost.tap(bind.findViewById(R.id.bind_btn));
        AppHost.idleUntil(bind::isFinishing, 10000);
        // The server now returns the bound account, so the binding was sent before the form
        // finished.
        assertEquals("tian@example.com", anchor.post("Account/checkoutInfo", "type", "common")
                .getAsJsonObject("data").get("checkoutAccount").getAsString());
        // Robolectric does not pass a finished activity's result back to its caller by itself, so
        // the bind screen's result is handed to withdraw by hand.
        shadowOf(withdraw).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        View root = withdraw.getWindow().getDecorView();
        assertEquals("tian@example.com", text(root, R.id.ali_account_tv));
        // Once an account is bound, the bind link is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.bind_alipay_tv).getVisibility());
        // modify: the form opens filled with the bound account
        AppHost.tap(withdraw.findViewById(R.id.modify_tv));
        BindAlipayActivity modify = AppHost.open(AppHost.nextStarted(5000));
        assertEquals("tian@example.com", ((EditText) modify.findViewById(R.id.alipay_account_edt)).getText().toString());
        type(modify, R.id.alipay_account_edt, "13900000001");
        AppHost.tap(modify.findViewById(R.id.bind_btn));
        AppHost.idleUntil(modify::isFinishing, 10000);
        // The modified account is sent together with the name kept from the first binding.
        assertTrue(logged("UserInfo/bindAccount", "payAccount=13900000001", "payRealname=甜甜"));
    }

    // ------------------------------------------------------------------ the coin ledger

    @Test
    public void accountDetailListsTheCoinLedger() {
        AppHost.start();
        AppHost.Peer me = AppHost.signIn("13800000001");
        // Recharge c1 is posted and paid straight on the server, then gift 2 is sent, so the
        // ledger has two entries.
        me.post("recharge/coin", "rechargeId", "c1", "payType", "2");
        payTheOrderOf(me.uid);
        me.post("UserMessage/sendGift", "toUid", "20001", "giftId", "2");
        AccountDetailActivity detail = openFromMyTab(R.id.account_detail_layout, AccountDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.records_rv);
        List<String> kinds = rows(rv, R.id.cost_way_tv, 2);
        // Newest first: the gift cost 20 diamonds and recharge c1 credited 60.
        assertEquals(java.util.Arrays.asList("-20钻石", "60钻石"), rows(rv, R.id.gold_num, 2));
        assertEquals("送礼物", kinds.get(0));
        assertEquals("充值", kinds.get(1));
        // Only the year prefix of the newest row's time is checked.
        assertTrue(rows(rv, R.id.cost_time_tv, 2).get(0).startsWith(YEAR));
    }
}
