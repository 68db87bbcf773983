/*
 * Screen offering two ways to add a meter: scan a QR code, or attach it to a property. onCreate
 * inflates the layout, binds the views and sets the title. One click handler then routes the back,
 * scan and attach views to finishing, opening the scanner or opening the add-property screen.
 */
package info.jalnoria.aries.activity.ammeterFee;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.propertyPay.AddPropertyHouseActivity;

public class AddAmmeterActivity extends BaseActivity {
    private final int FLAGS_ADDHOUSE = 3;//表示从添加电表界面跳转到添加房产界面
    private AddAmmeterActivity act;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.add_ammeter_scan)
    LinearLayout mScanLL;
    @BindView(R.id.add_ammeter_attach)
    LinearLayout mAttachLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ammeter);
        // Binding must come after setContentView, because the bound ids are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // This activity is kept in act and passed as the context to both actionStart calls.
        act=this;
        mTitle.setText("添加电表");
    }

    @OnClick({R.id.id_include_head_goback,R.id.add_ammeter_scan,R.id.add_ammeter_attach})
   void onClick(View view){
        switch (view.getId()){
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.add_ammeter_scan:
                //扫描二维码
                ScanCode2AmmeterActivity.actionStart(act,1);
                break;
            case R.id.add_ammeter_attach:
                //附加到房产
                AddPropertyHouseActivity.actionStart(act,FLAGS_ADDHOUSE);
                break;
        }

   }
}
