/*
 * Shows a fixed list of two cities. Tapping an entry returns its name under "city" and its id
 * under "comid" with RESULT_OK, then finishes.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.adapters.SignalTextViewAdapter;
import cn.eltaro.app.Android.models.TypeModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {
    @Bind(R.id.choosecitylist)
    ListView choosecitylist;
    private List<TypeModel> citys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecity);
        setHeaderView();
        headerview.getbakBtn().setVisibility(View.VISIBLE);
        headerview.setActivityTitle("选择城市");
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Binds choosecitylist first, because the listener and the adapter in initData both use
        // it.
        ButterKnife.bind(this);
        choosecitylist.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initData() {
        // The adapter is built on this same list, so a click position indexes directly into citys.
        citys = new ArrayList<>();
        citys.add(new TypeModel("171", "烟台"));
        citys.add(new TypeModel("174", "栖霞"));
        SignalTextViewAdapter adapter = new SignalTextViewAdapter(context, citys);
        choosecitylist.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: tapping position 1 returns "栖霞" as city and "174" as comid.
            intent.putExtra("city", citys.get(position).typeName);
            intent.putExtra("comid", citys.get(position).typeId);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
