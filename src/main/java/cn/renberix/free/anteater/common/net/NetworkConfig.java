/*
 * Supplies what NetworkManager reads in init and uses per task: the HTTP client, the starting
 * on/off state, and the URL encrypt and sign steps.
 */
package cn.renberix.free.anteater.common.net;

import cn.renberix.free.anteater.common.base.Component;

import okhttp3.OkHttpClient;

public interface NetworkConfig extends Component {
  boolean isNetworkEnabled();
  String encrypt(String plainText);
  String sign(String signText);
  OkHttpClient getClient();
}
