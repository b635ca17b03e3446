package payservice

import locator.ServiceLocator
import com.belnofen.test.pay_base.base.interfaces.IPayService

// Resolves the registered pay service implementation on each access
object PayServiceProvider : () -> IPayService? {
    override fun invoke(): IPayService? = ServiceLocator.get(IPayService::class.java)
}
