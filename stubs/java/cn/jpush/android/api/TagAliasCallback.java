// Stand-in for the push service's alias callback (cn.jpush.android.api.TagAliasCallback): the service
// is not served, so this interface holds only the member the app implements.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** code 0 = done; the app retries on 6002 (timeout) and logs any other code. */
	void gotResult(int code, String alias, Set<String> tags);
}
