// Stand-in for the JPush push SDK's answer to setAlias: 0 when the alias is kept.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
