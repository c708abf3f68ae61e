package com.melrelix.livesdk.modules.regularupdate.network;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.commons.moduleframework.FeatureHandler;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.commons.net.PrimaryDomainThriftBase;
import com.melrelix.livesdk.commons.thrift.LauncherServiceFactory;
import com.nq.interfaces.launcher.TProductFeature;
import com.nq.interfaces.launcher.TRegularUpdateReq;
import com.nq.interfaces.launcher.TRegularUpdateResp;
import com.nq.interfaces.launcher.TUpdateAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports each feature (id, enabled, status, version tag) and hands each answered action to the
 * feature's handler. An action's parameters are "featureId=N&key=value&…"; actionId 1 enables,
 * 2 disables, 3 updates preferences, 4 the search config, 5 the domain, 6 the assets, 7 checks for
 * an update.
 */
public class RegularUpdateProtocol extends PrimaryDomainThriftBase {

	private static final Logger NqLog = LoggerFactory.getLogger("RegularUpdate");

	private final int mReqType;

	public RegularUpdateProtocol(int reqType) {
		mReqType = reqType;
	}

	@Override
	protected int getProtocolId() {
		return 1;
	}

	@Override
	protected void onError() {
		NqLog.errorMessage("regularUpdate: no connection");
	}

	@Override
	protected void process() {
		// Keyed by feature id. If two modules report the same id, the later one replaces the
		// earlier.
		Map<Integer, Feature> features = new HashMap<Integer, Feature>();
		for (Module module : ModuleRegistry.getInstance().getModules()) {
			List<Feature> list = module.getFeatures();
			// A module may return null when it has no features.
			if (list != null) {
				for (Feature f : list) {
					features.put(f.getFeatureId(), f);
				}
			}
		}
		TRegularUpdateReq req = new TRegularUpdateReq();
		req.productFeatures = new ArrayList<TProductFeature>();
		for (Feature f : features.values()) {
			TProductFeature pf = new TProductFeature();
			pf.featureId = f.getFeatureId();
			pf.enabled = f.isEnabled() ? 1 : 0;
			pf.status = f.getStatus();
			pf.versionTag = f.getVersionTag();
			req.productFeatures.add(pf);
		}
		req.reqType = mReqType;
		try {
			TRegularUpdateResp resp = LauncherServiceFactory.getClient(getThriftProtocol())
					.regularUpdate(getUserInfo(), req);
			// With no answer or no actions, there is nothing to do.
			if (resp == null || resp.updateActions == null) {
				return;
			}
			for (TUpdateAction action : resp.updateActions) {
				Map<String, String> params = parse(action.parameters);
				// featureId picks the handler and is removed, so that handlers receive only their
				// own keys.
				String id = params.remove("featureId");
				// Actions for unknown feature ids are skipped. A non-numeric featureId throws,
				// which ends the loop and skips the remaining actions.
				Feature f = id == null ? null : features.get(Integer.valueOf(id));
				if (f != null) {
					apply(f.getHandler(), action.actionId, params);
				}
			}
		} catch (Exception e) {
			// Request and parse failures are only logged; onError only logs as well.
			NqLog.error(e);
		}
	}

	private static Map<String, String> parse(String parameters) {
		Map<String, String> map = new HashMap<String, String>();
		if (parameters != null) {
			for (String pair : parameters.split("&")) {
				// Split on the first '=', so a value may contain '='. Pairs with no '=' or an
				// empty key are dropped, and values are not decoded. For example,
				// "featureId=3&a=b=c&x" gives featureId=3 and a=b=c.
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}

	private static void apply(FeatureHandler handler, int actionId, Map<String, String> params) {
		// Unknown action ids are ignored. Only actions 3 to 6 pass the parameters on.
		switch (actionId) {
		case 1:
			handler.enableFeature();
			break;
		case 2:
			handler.disableFeature();
			break;
		case 3:
			handler.updatePreferences(params);
			break;
		case 4:
			handler.updateSearchConfig(params);
			break;
		case 5:
			handler.updateDomain(params);
			break;
		case 6:
			handler.upgradeAssets(params);
			break;
		case 7:
			handler.hasUpdate();
			break;
		}
	}
}
