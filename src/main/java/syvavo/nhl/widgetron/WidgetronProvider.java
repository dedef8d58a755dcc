/*
 * Widget provider that ties the framework's WidgetProvider to WidgetronService, the same service
 * class the configuration screen returns.
 */
package syvavo.nhl.widgetron;

import valrarix._engine30.widget.ServiceBase;
import valrarix._engine30.widget.WidgetProvider;

public class WidgetronProvider extends WidgetProvider {

	@Override
	protected Class<? extends ServiceBase> getServiceClass() {
		return WidgetronService.class;
	}
}
