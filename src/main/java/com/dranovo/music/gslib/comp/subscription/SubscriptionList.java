/*
 * Acts as an XML element handler that collects Subscription children: createChild supplies a new
 * Subscription for each SUBSCRIPTION element, and addChild stores it once it is parsed.
 * PROMOMESSAGE text is passed as the subscription id to the SubscriptionManager registered under
 * component index 3. sortSubscriptions reorders the stored entries by their order field.
 */
package com.dranovo.music.gslib.comp.subscription;

import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.xml.ElementHandler;
import java.util.Collections;
import java.util.Vector;

public class SubscriptionList implements ElementHandler {
	private final Vector subscriptions;


	public SubscriptionList() {
		this.subscriptions = new Vector();
	}

	public int getCount() {
		return subscriptions.size();
	}

	@Override
	public ElementHandler createChild(String elementName) {
		if("SUBSCRIPTION".equalsIgnoreCase(elementName)) {
			return new Subscription();
		}
		// Any other element name gets null, so no child handler is built for it.
		return null;
	}

	public Subscription getSubscription(int idx) {
		return (Subscription) subscriptions.get(idx);
	}

	@Override
	public void addChild(String elementName, ElementHandler child) {
		// Element names match case-insensitively, and children of any other type are ignored.
		if("SUBSCRIPTION".equalsIgnoreCase(elementName) && child instanceof Subscription) {
			subscriptions.add((Subscription) child);
		}
	}

	@Override
	public void setText(String elementName, String text) {
        if ("PROMOMESSAGE".equalsIgnoreCase(elementName)) {
            SubscriptionManager manager = (SubscriptionManager) ComponentRegistry.getComponent(3);
            // The text is dropped if no manager is registered.
            if (manager != null) {
                manager.setSubscriptionId(text);
            }
        }
    }

	@Override
	public void setAttribute(String elementName, String attrName, String value) {
	}

	public void sortSubscriptions() {
		if(getCount() == 0) {
			return;
		}
		Collections.sort(this.subscriptions, new SubscriptionComparator(this));
	}

}
