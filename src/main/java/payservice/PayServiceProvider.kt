package payservice

import service.ServiceLocator
import com.belnofen.test.pay_base.base.interfaces.IPayService

// Resolves the registered pay service implementation on each access
val PayServiceProvider get() = ServiceLocator.get(IPayService::class.java)
