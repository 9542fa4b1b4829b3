package androidx.databinding;

/**
 * Entry point that DataBindingUtil instantiates: the app's mappers, merged. The app module mapper
 * brings in the base adapters and the nuggets module mapper through its collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.labs.merlinbirdid.app.DataBinderMapperImpl());
    addMapper(new com.labs.merlinbirdid.app.AppLayoutsDataBinderMapper());
  }
}
