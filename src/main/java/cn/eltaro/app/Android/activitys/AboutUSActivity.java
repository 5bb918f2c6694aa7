/*
 * Shows the installed version name and, when the update button is tapped, asks the server whether
 * a newer build exists. checkVersion posts the local version code, version name and terminal type
 * through the inherited request helper. The reply comes back as a HANDLER_VERSION_RESULT message
 * to handlerlisenter, which parses it and either hands the download URL to UpdateManager or shows
 * an up-to-date notice.
 */
package cn.eltaro.app.Android.activitys;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.eltaro.app.Android.R;
import cn.eltaro.app.Android.models.Version_Model;
import cn.eltaro.app.Android.net.BaseAPI;
import cn.eltaro.app.Android.net.VersionParser;
import cn.eltaro.app.Android.utils.AppConfig;
import cn.eltaro.app.Android.utils.GetAppVersion;
import cn.eltaro.app.Android.utils.HandlerHelper;
import cn.eltaro.app.Android.utils.UpdateManager;
import cn.eltaro.app.Android.utils.ViewUtils;

//关于我们activity
public class AboutUSActivity extends BaseActivity {

	@ViewUtils.BindView(id = R.id.versiontxt)
	private TextView version_txt;
	@ViewUtils.BindView(id=R.id.textview_show)
	private TextView textview_show;
	private GetAppVersion versionmanager = new GetAppVersion();
	private int selfversion = 0;
	private VersionParser versionparser;
	private BaseAPI<Version_Model> versionapi;
	/**
	 * newversion is what the server returned; oldversion is what was sent, kept so the handler can
	 * compare against it.
	 */
	private Version_Model newversion;
	private Version_Model oldversion;
	private UpdateManager updatemanager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aboutusactivity);
		context = this;
		super.setHeaderView();
		headerview.setActivityTitle("关于我们");
		handlerhelper.setOnHandlerListener(handlerlisenter);
		initView();
		initData();
	}

	@Override
	public void initView() {
		ViewUtils.initBindView(context);
	}

	@Override
	public void initData() {
		version_txt.setText("Android For " + versionmanager.getVerName(context));
		
	}
	
	private void checkVersion()
	{
		// The parser and oldversion are created here, so a version reply can only be handled after
		// this method has run once.
		versionparser = new VersionParser();
		
		oldversion = new Version_Model();
		
		oldversion.setVersionCode(versionmanager.getVerCode(context));
		oldversion.setVersionName(versionmanager.getVerName(context));
		oldversion.setTerminalType("android");
		request.getResult(oldversion, AppConfig.URL_VERSIONCHACK, AppConfig.HANDLER_VERSION_RESULT);
	}
	
	
	/**
	 * Registered in onCreate, before any version request can be sent from the button.
	 */
	private HandlerHelper.OnHandlerListener handlerlisenter = new HandlerHelper.OnHandlerListener() {
		
		@Override
		public void sendMessage(Message msg) {
			switch(msg.what)
			{
			case AppConfig.HANDLER_VERSION_RESULT:
				if(msg.obj != null)
				{
					versionapi = versionparser.getVersion(msg.obj.toString());
					if(versionapi.ResultOK())
					{
						newversion = versionapi.getResultData();
						// Only a strictly greater server code offers an update: with local code
						// 14, a server code of 14 shows the up-to-date text and 15 opens the
						// update prompt.
						if(oldversion.getVersionCode() < newversion.getVersionCode())
						{
							updatemanager = new UpdateManager(context,newversion.getVersionUrl());
							updatemanager.checkUpdateInfo(newversion.getIsForced(),newversion.getVersionDesc());
						}else
						{
							textview_show.setText("已是最新版本");
						}
					}else
					{
						// A non-OK parse result is shown as up to date, the same as an empty
						// reply.
						textview_show.setText("已是最新版本");
					}
				}else
				{
					textview_show.setText("已是最新版本");
				}
				break;
			case AppConfig.HANDLER_NET_ERROR:
				CustomToast(getResources().getString(R.string.service_error), 1);
				break;
			}
		}
	};
	
	/**
	 * Only the update button is handled; clicks from any other id do nothing.
	 */
	public void btn_Click(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_update:
			checkVersion();
			break;
		}
	}
}
