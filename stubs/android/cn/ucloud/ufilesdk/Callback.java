// Stand-in for UCloud UFile SDK: the upload callback interface that HttpHelper.putFile reports to.
package cn.ucloud.ufilesdk;

import org.json.JSONObject;

public interface Callback {
    void onSuccess(JSONObject response);

    void onProcess(long len);

    void onFail(JSONObject error);
}
