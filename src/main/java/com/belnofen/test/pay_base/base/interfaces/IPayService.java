/*
 * Empty interface with no methods.
 */
package com.belnofen.test.pay_base.base.interfaces;

public interface IPayService {
}
