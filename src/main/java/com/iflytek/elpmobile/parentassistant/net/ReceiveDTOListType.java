/*
 * Gson type token for List<ReceiveDTO>, used by parseReceiveList to keep the element type.
 */
package com.iflytek.elpmobile.parentassistant.net;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.parentassistant.notice.ReceiveDTO;

import java.util.List;

final class ReceiveDTOListType extends TypeToken<List<ReceiveDTO>> {
}
