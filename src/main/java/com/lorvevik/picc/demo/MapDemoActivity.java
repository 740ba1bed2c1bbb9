/*
 * Shows a map screen: it inflates the layout, binds the base map view, then initialises that map
 * with the username and password of the arcgis bean held by the UserInfo singleton.
 */
package com.lorvevik.picc.demo;

import android.os.Bundle;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseMapActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.main.data.entity.AgsEntity;

public class MapDemoActivity extends AppBaseMapActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_demo);
    findMapById(R.id.baseMapView);

    AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
    getBaseMapView().initMap(dataBean.getUsername(), dataBean.getPassword());
  }
}
