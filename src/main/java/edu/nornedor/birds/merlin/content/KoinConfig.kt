/*
 * Registers, in one Koin module, how each content interface is built: species packs, storage, ID
 * text, audio metadata, migration, the species manifest, and range maps, images and sounds with
 * their captions and credits. Each interface is bound to one implementation. Every entry uses
 * single, so Koin builds the instance lazily on its first request and then hands that same object
 * to every later consumer for the life of the Koin application. Constructor arguments come from
 * three places: get(), which looks up each parameter's type among the loaded definitions;
 * androidContext(), which needs the Context supplied when Koin starts; and the definition
 * qualified as appScope. Declaration order here does not matter, only the dependency graph does.
 */
package edu.nornedor.birds.merlin.content

import edu.nornedor.birds.merlin.content.api.ContentApiClient
import edu.nornedor.birds.merlin.content.api.ContentApiClientImpl
import edu.nornedor.birds.merlin.content.audio.usecase.GetSoundMetadataUseCase
import edu.nornedor.birds.merlin.content.audio.usecase.GetSoundMetadataUseCaseImpl
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepositoryImpl
import edu.nornedor.birds.merlin.content.idtext.usecase.GetIdTextExportUrlUseCase
import edu.nornedor.birds.merlin.content.idtext.usecase.GetIdTextExportUrlUseCaseImpl
import edu.nornedor.birds.merlin.content.idtext.usecase.SetDefaultIdTextLastUpdatedUseCase
import edu.nornedor.birds.merlin.content.idtext.usecase.SetDefaultIdTextLastUpdatedUseCaseImpl
import edu.nornedor.birds.merlin.content.idtext.usecase.UpdateIdTextFromExportUseCase
import edu.nornedor.birds.merlin.content.idtext.usecase.UpdateIdTextFromExportUseCaseImpl
import edu.nornedor.birds.merlin.content.idtext.usecase.UpdateIdTextUseCase
import edu.nornedor.birds.merlin.content.idtext.usecase.UpdateIdTextUseCaseImpl
import edu.nornedor.birds.merlin.content.migration.usecase.GetLegacyContentUseCase
import edu.nornedor.birds.merlin.content.migration.usecase.GetLegacyContentUseCaseImpl
import edu.nornedor.birds.merlin.content.migration.usecase.GetMigrationWorkStatusUseCase
import edu.nornedor.birds.merlin.content.migration.usecase.GetMigrationWorkStatusUseCaseImpl
import edu.nornedor.birds.merlin.content.migration.usecase.MigrateContentUseCase
import edu.nornedor.birds.merlin.content.migration.usecase.MigrateContentUseCaseImpl
import edu.nornedor.birds.merlin.content.migration.usecase.MigrateLegacyContentUseCase
import edu.nornedor.birds.merlin.content.migration.usecase.MigrateLegacyContentUseCaseImpl
import edu.nornedor.birds.merlin.content.migration.usecase.MoveContentUseCase
import edu.nornedor.birds.merlin.content.migration.usecase.MoveContentUseCaseImpl
import edu.nornedor.birds.merlin.content.plumages.repository.PlumagesRepository
import edu.nornedor.birds.merlin.content.plumages.repository.PlumagesRepositoryImpl
import edu.nornedor.birds.merlin.content.repository.BirdImageRepository
import edu.nornedor.birds.merlin.content.repository.BirdImageRepositoryImpl
import edu.nornedor.birds.merlin.content.repository.BirdSoundsRepository
import edu.nornedor.birds.merlin.content.repository.BirdSoundsRepositoryImpl
import edu.nornedor.birds.merlin.content.repository.ImageCaptionsRepository
import edu.nornedor.birds.merlin.content.repository.ImageCaptionsRepositoryImpl
import edu.nornedor.birds.merlin.content.repository.RangeMapCreditsRepository
import edu.nornedor.birds.merlin.content.repository.RangeMapCreditsRepositoryImpl
import edu.nornedor.birds.merlin.content.repository.RangeMapsRepository
import edu.nornedor.birds.merlin.content.repository.RangeMapsRepositoryImpl
import edu.nornedor.birds.merlin.content.repository.SoundCaptionsRepository
import edu.nornedor.birds.merlin.content.repository.SoundCaptionsRepositoryImpl
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepositoryImpl
import edu.nornedor.birds.merlin.content.species_manifest.usecase.GetSpeciesManifestItemUseCase
import edu.nornedor.birds.merlin.content.species_manifest.usecase.GetSpeciesManifestItemUseCaseImpl
import edu.nornedor.birds.merlin.content.species_manifest.usecase.PrepareBundledSpeciesManifestUseCase
import edu.nornedor.birds.merlin.content.species_manifest.usecase.PrepareBundledSpeciesManifestUseCaseImpl
import edu.nornedor.birds.merlin.content.species_manifest.usecase.UpdateSpeciesManifestUseCase
import edu.nornedor.birds.merlin.content.species_manifest.usecase.UpdateSpeciesManifestUseCaseImpl
import edu.nornedor.birds.merlin.content.species_manifest.usecase.export.GetSpeciesManifestExportUrlUseCase
import edu.nornedor.birds.merlin.content.species_manifest.usecase.export.GetSpeciesManifestExportUrlUseCaseImpl
import edu.nornedor.birds.merlin.content.species_manifest.usecase.export.UpdateSpeciesManifestFromExportUseCase
import edu.nornedor.birds.merlin.content.species_manifest.usecase.export.UpdateSpeciesManifestFromExportUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManagerImpl
import edu.nornedor.birds.merlin.content.species_packs.delete.usecase.DeleteSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.delete.usecase.DeleteSpeciesPackUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.download.repository.SpeciesPackDownloadsRepository
import edu.nornedor.birds.merlin.content.species_packs.download.repository.SpeciesPackDownloadsRepositoryImpl
import edu.nornedor.birds.merlin.content.species_packs.download.usecase.DeleteDownloadedFileUseCase
import edu.nornedor.birds.merlin.content.species_packs.download.usecase.DeleteDownloadedFileUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.download.usecase.DownloadSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.download.usecase.DownloadSpeciesPackUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.InstallDefaultBirdSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.InstallDefaultBirdSpeciesPackUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.InstallSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.InstallSpeciesPackUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.PostInstallUseCase
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.PostInstallUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.PreInstallUseCase
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.PreInstallUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.WriteCaptionsUseCase
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.WriteCaptionsUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepositoryImpl
import edu.nornedor.birds.merlin.content.species_packs.url.GetContentPackUrlsUseCase
import edu.nornedor.birds.merlin.content.species_packs.url.GetContentPackUrlsUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.usecase.DownloadAndInstallSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.usecase.DownloadAndInstallSpeciesPackUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.usecase.IsSpeciesPackUpToDateUseCase
import edu.nornedor.birds.merlin.content.species_packs.usecase.IsSpeciesPackUpToDateUseCaseImpl
import edu.nornedor.birds.merlin.content.species_packs.usecase.UpdateSpeciesPacksUseCase
import edu.nornedor.birds.merlin.content.species_packs.usecase.UpdateSpeciesPacksUseCaseImpl
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCaseImpl
import edu.nornedor.birds.merlin.content.usecase.GetBirdImagesUseCase
import edu.nornedor.birds.merlin.content.usecase.GetBirdImagesUseCaseImpl
import edu.nornedor.birds.merlin.content.usecase.GetBirdSoundsUseCase
import edu.nornedor.birds.merlin.content.usecase.GetBirdSoundsUseCaseImpl
import edu.nornedor.birds.merlin.content.usecase.GetImageCaptionsUseCase
import edu.nornedor.birds.merlin.content.usecase.GetImageCaptionsUseCaseImpl
import edu.nornedor.birds.merlin.content.usecase.GetRangeMapCreditsUseCase
import edu.nornedor.birds.merlin.content.usecase.GetRangeMapCreditsUseCaseImpl
import edu.nornedor.birds.merlin.content.usecase.GetRangeMapsUseCase
import edu.nornedor.birds.merlin.content.usecase.GetRangeMapsUseCaseImpl
import edu.nornedor.birds.merlin.content.usecase.GetSoundCaptionsUseCase
import edu.nornedor.birds.merlin.content.usecase.GetSoundCaptionsUseCaseImpl
import edu.nornedor.birds.merlin.content.usecase.UpdateContentTimestampUseCase
import edu.nornedor.birds.merlin.content.usecase.UpdateContentTimestampUseCaseImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module declaring the content component's definitions.
 */
val contentModule: Module = module {
    //
    // Species Packs
    //
    single<SpeciesPackManager> { SpeciesPackManagerImpl(androidContext(), get(), get(), get()) }
    // SpeciesPacksRepositoryImpl needs only the Android Context, so building it resolves no other
    // definition.
    single<SpeciesPacksRepository> {
        SpeciesPacksRepositoryImpl(
            androidContext()
        )
    }
    single<SpeciesPackDownloadsRepository> {
        SpeciesPackDownloadsRepositoryImpl(
            androidContext()
        )
    }
    // Each get() infers its type from the constructor parameter in that position. Adding or
    // removing a parameter in IsSpeciesPackUpToDateUseCaseImpl therefore means adding or removing
    // a get() here, and two parameters of the same type would receive the same shared instance.
    single<IsSpeciesPackUpToDateUseCase> { IsSpeciesPackUpToDateUseCaseImpl(get(), get()) }
    single<DownloadSpeciesPackUseCase> {
        // androidContext() throws if Koin was started without an Android context. get() throws
        // when no loaded module defines the requested type. Because the definition is lazy, either
        // error surfaces only when DownloadSpeciesPackUseCase is first injected, not at startup.
        DownloadSpeciesPackUseCaseImpl(
            androidContext(),
            get(),
            get(),
            get()
        )
    }
    single<DeleteDownloadedFileUseCase> { DeleteDownloadedFileUseCaseImpl(androidContext()) }
    // DeleteSpeciesPackUseCaseImpl gets both of its dependencies through get(), so it works with
    // whichever singletons Koin already holds for those types rather than new copies.
    single<DeleteSpeciesPackUseCase> { DeleteSpeciesPackUseCaseImpl(get(), get()) }
    // PreInstallUseCaseImpl takes six injected dependencies. When PreInstallUseCase is first
    // requested, any of them defined in this module are built first, recursively, and a chain of
    // definitions that leads back to itself cannot be built.
    single<PreInstallUseCase> { PreInstallUseCaseImpl(get(), get(), get(), get(), get(), get()) }
    single<WriteCaptionsUseCase> { WriteCaptionsUseCaseImpl(get(), get(), get()) }
    single<InstallSpeciesPackUseCase> {
        // InstallSpeciesPackUseCaseImpl receives the Context plus eight type-resolved
        // dependencies. The trailing comma after the last get() is allowed by Kotlin and changes
        // nothing.
        InstallSpeciesPackUseCaseImpl(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single<PostInstallUseCase> { PostInstallUseCaseImpl(get()) }
    // InstallDefaultBirdSpeciesPackUseCaseImpl takes the Context first and then four resolved
    // dependencies, in constructor order.
    single<InstallDefaultBirdSpeciesPackUseCase> {
        InstallDefaultBirdSpeciesPackUseCaseImpl(
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // GetContentPackUrlsUseCaseImpl takes two resolved dependencies and no Context.
    single<GetContentPackUrlsUseCase> { GetContentPackUrlsUseCaseImpl(get(), get()) }
    // Being a single, UpdateSpeciesPacksUseCase shares the same instances of its dependencies with
    // every other definition here that asks for those types, so any state those objects hold is
    // seen by all of them.
    single<UpdateSpeciesPacksUseCase> { UpdateSpeciesPacksUseCaseImpl(get(), get(), get()) }
    single<DownloadAndInstallSpeciesPackUseCase> {
        // DownloadAndInstallSpeciesPackUseCaseImpl gets no Context directly; it works only through
        // the four dependencies Koin resolves for it.
        DownloadAndInstallSpeciesPackUseCaseImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }

    //
    // Storage
    //
    single<GetContentDirectoryUseCase> { GetContentDirectoryUseCaseImpl(androidContext()) }
    // MoveContentUseCaseImpl and MigrateContentUseCaseImpl each take the Context plus resolved
    // dependencies. Any of those defined in this module arrive as the shared singleton, never as a
    // fresh copy.
    single<MoveContentUseCase> { MoveContentUseCaseImpl(androidContext(), get(), get()) }
    single<MigrateContentUseCase> {
        MigrateContentUseCaseImpl(
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    //
    // Id Text
    //
    single<IdTextRepository> {
        // get(named("appScope")) resolves only a definition registered with the appScope
        // qualifier; an unqualified definition of the same type would not match it. If no
        // qualified definition is loaded, creating IdTextRepository fails.
        IdTextRepositoryImpl(
            androidContext(),
            get(named("appScope"))
        )
    }
    single<GetIdTextExportUrlUseCase> { GetIdTextExportUrlUseCaseImpl(get()) }
    // UpdateIdTextUseCaseImpl takes four unqualified dependencies and no Context.
    single<UpdateIdTextUseCase> { UpdateIdTextUseCaseImpl(get(), get(), get(), get()) }
    single<SetDefaultIdTextLastUpdatedUseCase> { SetDefaultIdTextLastUpdatedUseCaseImpl(get()) }
    single<UpdateIdTextFromExportUseCase> {
        // Unlike the preceding get() calls, the last argument must come from the
        // appScope-qualified definition, so it draws on the same qualified definition as
        // IdTextRepositoryImpl and the species manifest definitions below. The qualifier applies
        // only to the parameter in that position.
        UpdateIdTextFromExportUseCaseImpl(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("appScope")),
        )
    }

    //
    // Audio
    //
    single<GetSoundMetadataUseCase> { GetSoundMetadataUseCaseImpl(androidContext()) }

    //
    // Migration
    //
    single<MigrateLegacyContentUseCase> {
        // MigrateLegacyContentUseCaseImpl has eight dependencies, all unqualified and all resolved
        // by Koin, with no direct Context.
        MigrateLegacyContentUseCaseImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    single<GetLegacyContentUseCase> { GetLegacyContentUseCaseImpl(androidContext()) }
    // Both legacy-content helpers are built from the Context alone, so they can be created before
    // any other content definition.
    single<GetMigrationWorkStatusUseCase> { GetMigrationWorkStatusUseCaseImpl(androidContext()) }

    //
    // Other
    //
    single<SpeciesContentFacade> {
        // SpeciesContentFacade is bound under its interface only. Consumers must inject
        // SpeciesContentFacade, because asking Koin for SpeciesContentFacadeImpl itself finds no
        // definition; the same holds for every other binding in this module.
        SpeciesContentFacadeImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<UpdateContentTimestampUseCase> { UpdateContentTimestampUseCaseImpl(androidContext()) }
    single<PlumagesRepository> { PlumagesRepositoryImpl(androidContext()) }


    //
    // Content API
    //
    single<ContentApiClient> { ContentApiClientImpl(get(named("appScope"))) }
    // SpeciesManifestRepositoryImpl, like ContentApiClientImpl just above, takes the
    // appScope-qualified dependency, here placed after the Context.
    single<SpeciesManifestRepository> {
        SpeciesManifestRepositoryImpl(
            androidContext(),
            get(named("appScope")),
        )
    }
    single<UpdateSpeciesManifestUseCase> {
        // UpdateSpeciesManifestUseCaseImpl takes three unqualified dependencies and no Context.
        UpdateSpeciesManifestUseCaseImpl(
            get(),
            get(),
            get(),
        )
    }
    // GetSpeciesManifestItemUseCaseImpl needs a single resolved dependency.
    single<GetSpeciesManifestItemUseCase> { GetSpeciesManifestItemUseCaseImpl(get()) }
    single<PrepareBundledSpeciesManifestUseCase> {
        // PrepareBundledSpeciesManifestUseCaseImpl receives the Context, one type-resolved
        // dependency, and then the appScope-qualified one, matching its constructor order. Moving
        // the named get() to another position would apply the qualifier to the wrong parameter
        // type.
        PrepareBundledSpeciesManifestUseCaseImpl(
            androidContext(),
            get(),
            get(named("appScope")),
        )
    }
    // Both export URL use cases in this module take exactly one resolved dependency each.
    single<GetSpeciesManifestExportUrlUseCase> { GetSpeciesManifestExportUrlUseCaseImpl(get()) }
    single<UpdateSpeciesManifestFromExportUseCase> {
        // UpdateSpeciesManifestFromExportUseCaseImpl follows the same shape as
        // UpdateIdTextFromExportUseCaseImpl: the Context, then unqualified dependencies (four here
        // against five there), with the appScope-qualified one last.
        UpdateSpeciesManifestFromExportUseCaseImpl(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(named("appScope")),
        )
    }

    // Range maps, images and sounds with their captions and credits
    single<RangeMapsRepository> { RangeMapsRepositoryImpl(get()) }
    // Range maps, images and sounds each pair a repository with a Get use case, and a captions or
    // credits repository with its own Get use case. The use cases receive their dependencies only
    // through get() and never construct repositories themselves.
    single<GetRangeMapsUseCase> { GetRangeMapsUseCaseImpl(get(), get()) }
    // RangeMapCreditsRepositoryImpl takes two resolved dependencies, where RangeMapsRepositoryImpl
    // takes one.
    single<RangeMapCreditsRepository> { RangeMapCreditsRepositoryImpl(get(), get()) }
    single<GetRangeMapCreditsUseCase> { GetRangeMapCreditsUseCaseImpl(get()) }

    single<BirdImageRepository> { BirdImageRepositoryImpl(get()) }
    // GetBirdImagesUseCaseImpl takes two resolved dependencies, like GetRangeMapsUseCaseImpl.
    single<GetBirdImagesUseCase> { GetBirdImagesUseCaseImpl(get(), get()) }
    single<ImageCaptionsRepository> { ImageCaptionsRepositoryImpl(get(), get()) }
    single<GetImageCaptionsUseCase> { GetImageCaptionsUseCaseImpl(get()) }

    single<BirdSoundsRepository> { BirdSoundsRepositoryImpl(get()) }
    // GetBirdSoundsUseCaseImpl takes three dependencies, where the image and range-map Get use
    // cases take two.
    single<GetBirdSoundsUseCase> { GetBirdSoundsUseCaseImpl(get(), get(), get()) }
    single<SoundCaptionsRepository> { SoundCaptionsRepositoryImpl(get(), get()) }
    // Like every other single here, nothing is created until first injected, so a missing
    // dependency of GetSoundCaptionsUseCaseImpl surfaces only when GetSoundCaptionsUseCase is
    // first requested.
    single<GetSoundCaptionsUseCase> { GetSoundCaptionsUseCaseImpl(get()) }
}
