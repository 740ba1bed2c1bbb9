package com.lorvevik.picc.insurancetype.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;

import java.util.List;

/**
 * 码表选项（险种、作物、出险原因、房屋损失类型）与人员列表，结果都转成选择框用的 CustomSelectTypeEntity。
 */
public interface SelectInsuranceTypeDataSource {

    /**
     * @param category 码表类别："XZ" 险种，"ZW" 作物，"CXYY" 出险原因，"FWSSLX" 房屋损失类型
     */
    void selectInsuranceType(String category, BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callBack);

    /**
     * 可选的人员列表（id、姓名）
     */
    void findByUserList(BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callBack);
}
