/*
 * Checks the price details screen opened by info(), which fixes the coordinates and passes a price
 * ID and type. It covers each text field, the picture and its fallback, the error toasts and the
 * call dialog. It also covers the intents to the chart, the price's map and the point's price
 * list. One test calls onCallbackFromThread directly, with a parsed reply and with null, to reach
 * the picture and error paths.
 */
package com.nortefen.agripriceapp.productprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nortefen.AppHarness;
import com.nortefen.agripriceapp.R;
import com.nortefen.bean.APIContants;
import com.nortefen.net.ParseManger;

import org.json.JSONObject;
import org.junit.Test;

/** A price's details, its picture, the call dialog and the links to the trend chart, the price's map and the point's prices. */
public class ProductPriceInfoActivityTest extends AppHarness {

	ProductPriceInfoActivity info(String strID, String strType) throws Exception {
		APIContants.m_Long = "113.6254";
		APIContants.m_Lati = "34.7466";
		return open(ProductPriceInfoActivity.class, "PriceID", strID, "PriceType", strType);
	}

	@Test
	public void showsThePriceWithItsPicture() throws Exception {
		login();
		ProductPriceInfoActivity activity = info("1", "1");
		assertEquals("白菜", text(activity, R.id.txt_productname));
		assertEquals("规格.等级:一级", text(activity, R.id.txt_gradename));
		assertEquals("￥1.20", text(activity, R.id.txt_price));
		assertEquals("价格名称:出售价", text(activity, R.id.txt_pricename));
		assertEquals("元/公斤", text(activity, R.id.txt_priceunit));
		// The date is taken from the server's own reply, so the assertion does not depend on when
		// the data was created.
		String strTime = new JSONObject(api("GetProductInfo.ashx?ID=1")).getJSONObject("Info").getString("InsertTime");
		assertEquals("发布日期:" + strTime, text(activity, R.id.txt_date));
		assertEquals("张庄菜农", text(activity, R.id.txt_pointname));
		// The distance from the fixed coordinates reads 0.0千米 for price 1.
		assertEquals("距        离:0.0千米", text(activity, R.id.txt_range));
		assertEquals("河南省郑州市中牟县张庄村", text(activity, R.id.txt_address));
		assertEquals("13800000001", text(activity, R.id.txt_telphone));
		assertEquals("新鲜", text(activity, R.id.txt_remark));
		ImageView image = (ImageView) activity.findViewById(R.id.imageView1);
		// The loaded picture is expected to decode to a bitmap 64 pixels wide.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aPictureThatFailsToLoadShowsNopicAndErrorsToast() throws Exception {
		login();
		ProductPriceInfoActivity activity = info("2", "1");
		// Price 1's reply as the server would give it with a picture it cannot serve.
		String strReply = api("GetProductInfo.ashx?ID=1&Lon=113.6254&Lat=34.7466").replace("baicai.png", "none.png");
		// The parsed reply is passed in with code 7, and the picture load it starts fails for
		// none.png.
		activity.onCallbackFromThread(ParseManger.GetPriceInfoData(strReply), 7);
		settle();
		ImageView image = (ImageView) activity.findViewById(R.id.imageView1);
		// A failed picture leaves a BitmapDrawable without a bitmap and sets nopic as the
		// background.
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertEquals(R.drawable.nopic, shadowOf(image.getBackground()).getCreatedFromResId());

		info("999", "1");
		assertEquals("返回数据错误!", toast());
		// A null result under code 7 is toasted as a load error.
		activity.onCallbackFromThread(null, 7);
		assertEquals("数据加载错误!", toast());
		server.stop();
		activity = info("1", "1");
		assertEquals("网络连接错误!", toast());
		// After a network error the fields stay empty.
		assertEquals("", text(activity, R.id.txt_productname));
	}

	@Test
	public void theCallDialogDialsTheMobileAndAPointWithoutOneHasNone() throws Exception {
		login();
		ProductPriceInfoActivity activity = info("1", "1");
		click(activity, R.id.btn_telphone);
		AlertDialog dialog = dialog();
		assertEquals("确定要呼叫13800000001吗?", shadowOf(dialog).getMessage().toString());
		// Confirming dials the point's mobile with ACTION_CALL.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());

		// With 1003's mobile cleared and a price sent without grade or price name, the screen
		// shows the fallbacks 暂无 and 无.
		api("UpdatePointPrice.ashx?Code=1003&Mobile=");
		String strID = new JSONObject(api("SendPrice.ashx?PointCode=1003&ProductCode=10101&Price=1.55")).getString("ID");
		activity = info(strID, "2");
		assertEquals("暂无", text(activity, R.id.txt_telphone));
		assertEquals("规格.等级:无", text(activity, R.id.txt_gradename));
		assertEquals("价格名称:无", text(activity, R.id.txt_pricename));
		// The call button then opens no new dialog and starts nothing.
		AlertDialog before = dialog();
		click(activity, R.id.btn_telphone);
		assertSame(before, dialog());
		assertNull(started());
	}

	@Test
	public void linksOpenTheChartTheMapAndThePointsPrices() throws Exception {
		login();
		ProductPriceInfoActivity activity = info("1", "1");
		// The chart gets the price, product, point, grade and price name it needs.
		click(activity, R.id.btn_showchart);
		Intent next = started();
		assertEquals(ProductPriceChartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("PriceID"));
		assertEquals("1", next.getStringExtra("PriceType"));
		assertEquals("白菜", next.getStringExtra("ProName"));
		assertEquals("10101", next.getStringExtra("ProCode"));
		assertEquals("1001", next.getStringExtra("PointCode"));
		assertEquals("一级", next.getStringExtra("GradeName"));
		assertEquals("出售价", next.getStringExtra("PriceName"));

		click(activity, R.id.btn_address);
		next = started();
		assertEquals(PriceInfoMapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("PriceID"));
		assertEquals("1", next.getStringExtra("PriceType"));

		// The point's price list gets price type 1, the point code, DataSource 手机注册用户 and the
		// point's name.
		click(activity, R.id.btn_pubpointname);
		next = started();
		assertEquals(PointProductListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("PriceType"));
		assertEquals("1001", next.getStringExtra("PointCode"));
		assertEquals("手机注册用户", next.getStringExtra("DataSource"));
		assertEquals("张庄菜农", next.getStringExtra("PointName"));
	}
}
