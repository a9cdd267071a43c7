/*
 * Lists VIP plans that are either server Vip entries or HMS ProductDetail entries, and starts a
 * purchase when a row or its amount button is tapped. Vip rows buy through
 * PayUtils.createOrderForVip with the plan id. ProductDetail rows buy through
 * PayUtils.payForHuawei with the client set by setHuaweiApiClient. On success both paths end in
 * loadVipInfo, which fetches the membership data, updates the VipActivity expiry label, marks the
 * cached user as VIP and notifies UserFragment. Those success paths cast the context to
 * VipActivity.
 */
package zzy.nearby.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.pay.ProductDetail;

import java.util.List;

import org.json.JSONObject;

import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.User;
import zzy.nearby.data.Vip;
import zzy.nearby.data.VipInfo;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.main.UserFragment;
import zzy.nearby.ui.vip.VipActivity;
import zzy.nearby.util.PayUtils;
import zzy.nearby.util.ToolTipDialogUtils;

public class VipAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<Object> vipList;
	/**
	 * Stays null until setHuaweiApiClient is called; HMS rows ignore taps while it is null.
	 */
	private HuaweiApiClient huaweiApiClient;

	public VipAdapter(Context context, List<Object> vipList) {
		this.context = context;
		this.vipList = vipList;
		inflater = LayoutInflater.from(context);
	}

	public void setHuaweiApiClient(HuaweiApiClient huaweiApiClient) {
		this.huaweiApiClient = huaweiApiClient;
	}

	public void update(List<Object> vips) {
		vipList.clear();
		vipList.addAll(vips);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return vipList.size();
	}

	@Override
	public Object getItem(int i) {
		return vipList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and the offered view is not reused, so each row gets
		// fresh text and fresh listeners.
		View view1 = inflater.inflate(R.layout.vip_item,viewGroup,false);
		TextView vip_name = (TextView) view1.findViewById(R.id.vip_name);
		TextView vip_every_month = (TextView) view1.findViewById(R.id.vip_every_month);
		Button vip_amount = (Button) view1.findViewById(R.id.vip_amount);
		Object o = getItem(i);
		if (o instanceof Vip) {
			Vip vip = (Vip) o;
			vip_name.setText(vip.getName());
			vip_amount.setText("¥ " + vip.getAmount());
			// The monthly figure is the total amount divided by the term; an amount of 60 with a
			// term of 12 shows 5 per month.
			vip_every_month.setText(vip.getAmount() / vip.getTerm_mount() + "元/每月");
			BuyVipListener vipListener = new BuyVipListener(vip.getId());
			// The same listener is set on the row and on the amount button, so either tap starts
			// the purchase.
			view1.setOnClickListener(vipListener);
			vip_amount.setOnClickListener(vipListener);
		} else if (o instanceof ProductDetail) {
			ProductDetail detail = (ProductDetail) o;
			vip_amount.setTextSize(10);
			vip_name.setText(detail.getProductName());
			vip_amount.setText(detail.getPrice().replace("CNY", "¥"));
			BuyVipForHuaWeiListener vipListener = new BuyVipForHuaWeiListener(detail);
			view1.setOnClickListener(vipListener);
			vip_amount.setOnClickListener(vipListener);
		}
		return view1;
	}

	class BuyVipForHuaWeiListener implements View.OnClickListener {
		private ProductDetail productDetail;

		public BuyVipForHuaWeiListener(ProductDetail detail) {
			this.productDetail = detail;
		}

		@Override
		public void onClick(View v) {
			if (huaweiApiClient == null) {
				return;
			}
			// Here the context is cast to VipActivity, so HMS purchases work only inside that
			// activity.
			PayUtils.payForHuawei(huaweiApiClient, (VipActivity) context, productDetail, new PayUtils.NearByPayListener() {
				@Override
				public void Success() {
					loadVipInfo();
				}

				@Override
				public void Error() {
					// Shows a two-second tip that the purchase did not complete; no VIP state is
					// changed on this path.
					ToolTipDialogUtils.showToolTip(context,"购买未完成", 2000);
				}
			});
		}
	}

	class BuyVipListener implements View.OnClickListener {
		private int product_id;

		public BuyVipListener(int vipId) {
			product_id = vipId;
		}


		@Override
		public void onClick(View view) {
			// Orders by the plan id captured when the row was bound.
			PayUtils.createOrderForVip((Activity) context, product_id, new PayUtils.NearByPayListener() {
				@Override
				public void Success() {
					loadVipInfo();
				}

				@Override
				public void Error() {
					ToolTipDialogUtils.showToolTip(context,"购买未完成", 2000);
				}
			});
		}
	}

	/**
	 * Runs after a successful purchase from either listener. The response must carry a vip_info
	 * object, because optJSONObject returns null when that key is missing and the toString call
	 * would then throw.
	 */
	private void loadVipInfo() {
		HttpHelper.post("https://app.nearby.example/nearby/vip/load", new RequestParam()).subscribe(new BaseSubscriber<JSONObject>((Activity) context) {
			@Override
			public void onNext(JSONObject jsonObject) {
				Log.i("vipInfo", jsonObject.toString());
				VipInfo vipInfo = new Gson().fromJson(jsonObject.optJSONObject("vip_info").toString(), new TypeToken<VipInfo>() {
				}.getType());

				((VipActivity) context).getVipDayOff().setText("会员到期时间:" + vipInfo.getEnd_time());
				// The cached login user is marked VIP locally rather than reloaded, so other
				// screens that read the cache see the change.
				User user = UserManager.getUserManager().getLoginUser();
				user.setIs_vip(true);
				UserManager.getUserManager().cacheUser(user);

                // Posts code 100 to UserFragment's static handler, the only link from this adapter
                // to that screen.
                Message message = new Message();
                message.what = 100;
                UserFragment.userFragmentHandler.sendMessage(message);

                ToolTipDialogUtils.showToolTip(context, "购买成功", 2000);

			}
		});
	}
}
