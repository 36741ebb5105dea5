/*
 * Builds a FileServiceImpl from the proxy manager's cloudConfigCtrl, with null as the second
 * argument, after first calling fileEncryption() on that controller.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.impl.FileServiceImpl

internal class ProxyManagerFileServiceClosure2(private val proxyManager: ProxyManager): () -> FileServiceImpl
{
  override fun invoke(): FileServiceImpl
  {
    val cloudConfigCtrl = proxyManager.cloudConfigCtrl
    proxyManager.cloudConfigCtrl.fileEncryption()
    return FileServiceImpl(cloudConfigCtrl,null)
  }
}
