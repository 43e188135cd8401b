package androidx.databinding;

/**
 * The root mapper that DataBindingUtil creates. It holds the app's mapper, which brings in the
 * library mappers (com.wm.common, com.velrania.pay.base) through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.tool.mimimicphone.DataBinderMapperImpl());
  }
}
