/*
 * Concrete subclass of AbstractWrapper that adds no members and inherits all its behavior.
 */
package com.jalvedex.video.ui.widget.wrapper;

import shared.support.base.wrapper.AbstractWrapper;

public class BaseWrapper extends AbstractWrapper {
}
